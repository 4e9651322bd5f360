package com.qihoo.gamehome.activity;

class MainRefreshRunnable implements Runnable{

    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleBar.reset();
        activity.titleBar.refresh();
        // Clears the flag set when search was opened, after the title bar refresh.
        activity.pendingRefresh = false;
    }
}
