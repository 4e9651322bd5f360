package com.qihoo.gamehome.activity;

class TabPlayDelayedRefresh implements Runnable {

    final TabPlayActivity activity;

    TabPlayDelayedRefresh(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refreshes the coin counter without animation when it runs.
        activity.coinCollector.refresh(false);
    }
}
