/*
 * Posted to the main thread when the picture upload returns a nonzero code, and reports code -8 to
 * the publish task's result listener.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.model.TaskSlot;

class ErrorResultRunnable implements Runnable {

    final UploadCallbackImpl callback;

    ErrorResultRunnable(UploadCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TaskSlot result = new TaskSlot();
        result.code = -8;
        callback.task.resultCallback.onResult(result, true);
    }
}
