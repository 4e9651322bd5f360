/*
 * Runs on the main thread after the sound download fails: marks the publish task failed, wakes the
 * waiting submitTopic loop, then reports code -7 to the task's result listener.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.model.TaskSlot;

class DownloadFailedRunnable implements Runnable {

    final SoundDownloadCallback callback;

    DownloadFailedRunnable(SoundDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.failed = true;
        synchronized (callback.task) {
            callback.task.notifyAll();
        }
        TaskSlot result = new TaskSlot();
        result.code = -7;
        callback.task.resultCallback.onResult(result, true);
    }
}
