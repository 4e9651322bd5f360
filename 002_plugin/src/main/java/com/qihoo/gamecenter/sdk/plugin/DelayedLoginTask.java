package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONObject;

/**
 * Hands a held login result to its notifier once the delay is over.
 */
final class DelayedLoginTask implements Runnable {
    final TimedLoginTask task;
    final JSONObject result;

    DelayedLoginTask(TimedLoginTask task, JSONObject result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.notifyLogin(result);
    }
}
