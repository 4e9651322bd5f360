/*
 * Loads the next page of the current search and appends it to the app adapter. search() reads the
 * activity's currentWord, currentInput and loadedCount. onResult raises loadedCount by the raw
 * page size, calls filterResultApps with false, which removes nothing, and appends the page. An
 * error, a total of 0 or a page without apps shows the retry footer instead.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.model.AppStatus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class PagingCallback implements SearchCallback {
    final AppSearchResultActivity activity;
    /**
     * Once onSearchCancelled sets it, it stays set for this callback's lifetime, so every later
     * onResult returns early.
     */
    private final AtomicBoolean cancelled;

    PagingCallback(AppSearchResultActivity activity) {
        this.activity = activity;
        this.cancelled = new AtomicBoolean(false);
    }

    @Override
    public void onSearchCancelled() {
        activity.loadingFlag.compareAndSet(true, false);
        cancelled.compareAndSet(false, true);
    }

    @Override
    public void onSearchStart() {
        activity.loadingFlag.compareAndSet(false, true);
        activity.showLoading();
    }

    @Override
    public SearchResult search(String... request) {
        // Uses the query stored by the last search's onSearchStart and the offset counted so far.
        return activity.repository.search(activity.currentWord, activity.loadedCount, activity.currentInput);
    }

    @Override
    public void onResult(SearchResult result) {
        try {
            activity.lastResult = result;
            // The spinner is hidden before the cancel check, so a discarded result still clears
            // the footer.
            activity.hideLoading();

            if (cancelled.get()) {
                activity.loadingFlag.compareAndSet(true, false);
                return;
            }

            int errorCode = result.getErrno();
            int total = result.getTotal();
            int feedback = result.getEndState();
            List apps = result.getApps();

            // Each failure branch shows the retry button. ScrollLoadListener then starts nothing
            // until a retry succeeds.
            if (errorCode != 0) {
                activity.showRetry();
            } else {
                if (total != 0 && (apps == null || apps.size() == 0)) {
                    activity.showRetry();
                } else {
                    if (total == 0) {
                        activity.showRetry();
                    } else {
                        if (feedback == 1) {
                            // An end state of 1 stops scroll loading, but this page is still
                            // appended.
                            activity.cancelledFlag.compareAndSet(false, true);
                        }

                        // With loadedCount 20 and a page of 20, the next request asks from offset
                        // 40.
                        activity.loadedCount = activity.loadedCount + apps.size();

                        AppSearchResultActivity.filterResultApps(activity, apps, false);
                        activity.appAdapter.addItems(AppStatus.createList(activity, apps, -1));
                        activity.appAdapter.notifyDataSetChanged();
                    }
                }
            }
        } finally {
            // Runs on every path, exceptions included, so scroll loading is never left locked.
            activity.loadingFlag.compareAndSet(true, false);
        }
    }
}
