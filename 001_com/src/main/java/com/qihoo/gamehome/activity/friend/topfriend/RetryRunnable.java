/*
 * Retry step posted by RetryClickListener. It loads the next page, which is skipped if a fetch is
 * already running.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

class RetryRunnable implements Runnable {
    final RetryClickListener owner;

    RetryRunnable(RetryClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.activity.loadNextPage();
    }
}
