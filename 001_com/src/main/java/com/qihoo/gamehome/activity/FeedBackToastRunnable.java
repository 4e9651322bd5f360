/*
 * Shows the timeout runnable's text as a toast, or the generic feedback error text when that text
 * is null or blank.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class FeedBackToastRunnable implements Runnable {
    final FeedBackTimeoutRunnable parent;

    FeedBackToastRunnable(FeedBackTimeoutRunnable feedBackTimeoutRunnable) {
        parent = feedBackTimeoutRunnable;
    }

    @Override
    public void run() {
        // For example, "  " trims to "" and gets the generic error text.
        if (parent.text != null && !parent.text.trim().equals("")) {
            CustomToast.show(parent.activity, parent.text, 3000L);
        } else {
            CustomToast.show(parent.activity, R.string.feedback_error, 3000L);
        }
    }
}
