/*
 * When a retry listener is set, a click shows the loading state at once and calls onRetry 500 ms
 * later through OnlineLoadingRetryRunnable.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class OnlineLoadingClickListener implements View.OnClickListener {

    final OnlineLoadingView onlineView;

    OnlineLoadingClickListener(OnlineLoadingView onlineView) {
        this.onlineView = onlineView;
    }

    @Override
    public void onClick(View v) {
        if (onlineView.listener != null) {
            onlineView.postDelayed(new OnlineLoadingRetryRunnable(this), 500);
            onlineView.showLoading();
        }
    }
}
