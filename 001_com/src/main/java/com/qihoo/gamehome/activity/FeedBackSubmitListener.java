/*
 * On click, saves the current input on the feedback screen and then submits it, in that order.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveInput();
        activity.submitFeedback();
    }
}
