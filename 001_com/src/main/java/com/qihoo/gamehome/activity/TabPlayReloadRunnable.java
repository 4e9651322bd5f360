/*
 * Runnable wrapper that calls the activity's checkNetwork, so the check can be posted or delayed.
 */
package com.qihoo.gamehome.activity;

class TabPlayReloadRunnable implements Runnable {

    final TabPlayActivity activity;

    TabPlayReloadRunnable(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkNetwork();
    }
}
