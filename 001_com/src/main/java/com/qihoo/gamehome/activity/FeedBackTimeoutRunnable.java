/*
 * Closes the feedback progress dialog, which also cancels the send task through its cancel
 * listener, then posts a toast with the given text through the submit button's queue.
 */
package com.qihoo.gamehome.activity;

class FeedBackTimeoutRunnable implements Runnable {

    final FeedBackActivity activity;
    final String text;

    FeedBackTimeoutRunnable(FeedBackActivity feedBackActivity, String text) {
        activity = feedBackActivity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.progressDialog.cancel();
        activity.submitButton.post(new FeedBackToastRunnable(this));
    }
}
