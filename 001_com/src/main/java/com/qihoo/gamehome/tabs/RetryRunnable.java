/*
 * Delayed half of the footer retry: it calls reloadRetry on the tab reached through its click
 * listener.
 */
package com.qihoo.gamehome.tabs;

class RetryRunnable implements Runnable {
    final RetryClickListener holder;

    RetryRunnable(final RetryClickListener retryClickListener) {
        holder = retryClickListener;
    }

    public void run() {
        holder.owner.reloadRetry();
    }
}
