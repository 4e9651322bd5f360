/*
 * History callback for the result screen that loads saved queries from the repository and shows
 * them in the list or an empty state.
 */
package com.qihoo.gamehome.search;

import java.util.List;

class SearchResultCallback2 implements HistoryCallback {
    final AppSearchResultActivity activity;

    SearchResultCallback2(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public List loadHistory(String... strings) {
        return this.activity.repository.loadHistory();
    }

    @Override
    public void onLoadStart() {
        // The atomic swap clears initialFlag only when it is still true, so repeated loads change
        // it at most once.
        this.activity.initialFlag.compareAndSet(true, false);
    }

    @Override
    public void onHistoryLoaded(List results) {
        if (results == null || results.size() == 0) {
            // Null or empty history shows the empty view with argument 1 when hasMore is set and 0
            // otherwise.
            this.activity.showEmpty(this.activity.hasMore ? 1 : 0);
            return;
        }
        this.activity.items = results;
        this.activity.adapter.updateItems(this.activity.items, true);
        this.activity.showResultList();
    }
}
