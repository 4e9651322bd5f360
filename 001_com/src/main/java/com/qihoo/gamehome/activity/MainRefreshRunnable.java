package com.qihoo.gamehome.activity;

class MainRefreshRunnable implements Runnable{

    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Back from search: closes the menu and re-reads the update count shown on its badge.
        activity.titleBar.dismiss();
        activity.refreshUpdates();
        // Clears the flag set when search was opened, after the title bar refresh.
        activity.pendingRefresh = false;
    }
}
