/*
 * On each tab change, takes the activity now shown in the tab host and calls its onCancel if it
 * implements OnCancelListener. It then shows the publish button only for the topic manager page
 * and the search button only for the game market page.
 */
package com.qihoo.gamehome.activity;

import android.app.Activity;
import android.widget.TabHost;

import com.qihoo.gamehome.activity.topic.TopicManagerActivity;
import com.qihoo.gamehome.ui.OnCancelListener;

/** 标签栏切换侦听器。 */
class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /*
     * （非 Javadoc）
     * @see android.widget.TabHost.OnTabChangeListener.onTabChanged
     */
    @Override
    public void onTabChanged(String tabId) {
        // Read after the switch, so this is the activity of the newly selected tab.
        Activity currentActivity = activity.getCurrentActivity();
        if (currentActivity instanceof OnCancelListener) {
            ((OnCancelListener) currentActivity).onCancel();
        }

        // 在帖子管理页时显示发帖按钮
        if (currentActivity instanceof TopicManagerActivity) {
            activity.showPublishButton();
        } else {
            activity.hidePublishButton();
        }

        // The game market tab shows the search button; any other tab hides it.
        if (currentActivity instanceof GameMarketActivity) {
        	activity.showSearchButton();
        } else {
        	activity.hideSearchButton();
        }
    }
}
