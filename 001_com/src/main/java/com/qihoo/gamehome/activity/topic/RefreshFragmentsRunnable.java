/*
 * Posted from TopicManagerActivity.onPause, it calls onHidePage on every BaseFragment in the tab
 * adapter's fragment map. A null or empty map does nothing, and other Fragment types are skipped.
 */
package com.qihoo.gamehome.activity.topic;

import android.support.v4.app.Fragment;

import com.qihoo.gamehome.tabs.BaseFragment;

import java.util.Map;

class RefreshFragmentsRunnable implements Runnable {

    final TopicManagerActivity activity;

    RefreshFragmentsRunnable(TopicManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, Fragment> map = (Map<String, Fragment>) activity.tabAdapter.getFragments();
        if (map != null && map.size() > 0) {
            for (Fragment fragment : map.values()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onHidePage();
                }
            }
        }
    }
}
