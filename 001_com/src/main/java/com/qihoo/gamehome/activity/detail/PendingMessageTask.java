/*
 * Runs one second after ActivityHandler receives message 1. It reports the failure to the activity
 * with the original message object and clears the activity's loaded flag.
 */
package com.qihoo.gamehome.activity.detail;

class PendingMessageTask implements Runnable {
    final ActivityHandler handler;
    final DetailActivity2 activity;
    final Object message;

    PendingMessageTask(ActivityHandler handler, DetailActivity2 activity, Object message) {
        this.handler = handler;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        this.activity.onLoadFailed(this.message);
        this.activity.loaded = false;
    }
}
