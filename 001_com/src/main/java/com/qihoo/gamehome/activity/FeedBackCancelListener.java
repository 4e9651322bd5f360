/*
 * Cancels the feedback send task, passing true to allow interruption, whenever its progress dialog
 * is cancelled, including when the timeout runnable cancels it.
 */
package com.qihoo.gamehome.activity;

import android.content.DialogInterface;

class FeedBackCancelListener implements DialogInterface.OnCancelListener {
    final FeedBackSendTask task;

    FeedBackCancelListener(FeedBackSendTask sendTask) {
        this.task = sendTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
