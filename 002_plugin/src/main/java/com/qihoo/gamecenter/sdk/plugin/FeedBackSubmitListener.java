/*
 * Click handler that clears the feedback web viewer's cookies and then finishes the hosting
 * activity, reaching both through static FeedBackView accessors.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.feedback.view.FeedBackView;

public final class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackView feedBackView;

    public FeedBackSubmitListener(FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
    }

    @Override
    public final void onClick(View v) {
        FeedBackView.getWebViewer(this.feedBackView).clearCookies();
        FeedBackView.getActivity(this.feedBackView).finish();
    }
}
