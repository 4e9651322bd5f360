package com.qihoo.gamehome.activity;

class TabPlayDelayedRefresh implements Runnable {

    final TabPlayActivity activity;

    TabPlayDelayedRefresh(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Deactivates the coin collector when it runs.
        activity.coinCollector.setActive(false);
    }
}
