/*
 * Bridges page loading callbacks to FeedBackView's progress indicator: onStart shows it and
 * onFinish hides it, both through a static accessor on the view.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.feedback.view.FeedBackView;

public final class FeedBackCallbackAdapter implements PageCallback {
    final FeedBackView feedBackView;

    public FeedBackCallbackAdapter(FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
    }

    @Override
    public final void onStart() {
        FeedBackView.getProgressView(this.feedBackView).show();
    }

    @Override
    public final void onFinish() {
        FeedBackView.getProgressView(this.feedBackView).hide();
    }
}
