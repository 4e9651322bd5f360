/*
 * Calls onRetry on the view's listener as read when the runnable runs, not when the click
 * happened.
 */
package com.qihoo.gamehome.ui;

class OnlineLoadingRetryRunnable implements Runnable {

    final OnlineLoadingClickListener clickListener;

    OnlineLoadingRetryRunnable(OnlineLoadingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.onlineView.listener.onRetry();
    }
}
