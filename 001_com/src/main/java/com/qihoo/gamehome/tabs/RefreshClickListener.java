/*
 * RetryCallback for the loading view: a retry tap calls the owning fragment's onRefresh.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.ui.RetryCallback;

class RefreshClickListener implements RetryCallback {
    final LoadingFragment owner;

    RefreshClickListener(LoadingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.onRefresh();
    }
}
