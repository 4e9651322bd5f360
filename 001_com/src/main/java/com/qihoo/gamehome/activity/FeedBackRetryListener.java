/*
 * Click listener that clears the feedback screen's inputs on each click.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

class FeedBackRetryListener implements View.OnClickListener{
    final FeedBackActivity activity;

    FeedBackRetryListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearInputs();
    }
}
