/*
 * Tab host activity for topics, built on AbsSubTabActivity. It supplies two tabs, hot voice topics
 * first and all topics second, and opens on the first. It does not save the tab position.
 */
package com.qihoo.gamehome.activity.topic;

import android.os.Bundle;
import android.view.KeyEvent;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsSubTabActivity;
import com.qihoo.gamehome.activity.TabItem;
import com.qihoo.gamehome.tabs.HotVoiceTopicTab;
import com.qihoo.gamehome.tabs.TopicListTab;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;

public class TopicManagerActivity extends AbsSubTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate, so the base class's onCreate already sees the
        // title setting and the window flags.
        setCustomTitleEnabled(false);
        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posting to viewPager defers onHidePage to a later main-thread turn, after onPause has
        // returned.
        viewPager.post(new RefreshFragmentsRunnable(this));
    }

    @Override
    protected int exitHighQuality() {
        return R.layout.sub_tab_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public ArrayList getTabInfos() {
        ArrayList<TabItem> items = new ArrayList<TabItem>();
        items.add(new TabItem("hot_voice_topics_tab", R.string.topic_sub_tab_title_hot, HotVoiceTopicTab.class));
        items.add(new TabItem("all_voice_topics_tab", R.string.topic_sub_tab_title_all, TopicListTab.class));
        return items;
    }

    @Override
    public int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void saveTabPosition(int tabPosition) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as unhandled and skips the base class's onKeyDown; every other
        // key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
