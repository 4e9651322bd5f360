/*
 * Selects the intent's sub-tab; buildTabs posts it so selection waits until the new tabs exist.
 */
package com.qihoo.gamehome.activity.detail;

class TabSelectRunnable implements Runnable {
    final DetailActivity2 activity;

    TabSelectRunnable(DetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabHost.setCurrentTab(activity.subTabIndex);
    }
}
