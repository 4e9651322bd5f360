/*
 * Retry callback for the result screen that reruns the current search through the activity's
 * searchCurrent.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.ui.RetryCallback;

class ResultRefreshListener implements RetryCallback {
    final AppSearchResultActivity activity;

    ResultRefreshListener(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.searchCurrent();
    }
}
