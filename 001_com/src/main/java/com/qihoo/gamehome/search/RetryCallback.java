/*
 * Clears all search history in the repository, then reloads the now empty history through a
 * HistoryLoadTask holding searchListener weakly.
 */
package com.qihoo.gamehome.search;

import java.lang.ref.WeakReference;

class RetryCallback implements ClearHistoryListener {
    final AppSearchResultActivity activity;

    RetryCallback(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClearHistory() {
        this.activity.repository.clearHistory();
        new HistoryLoadTask(new WeakReference(this.activity.searchListener)).execute(new String[0]);
    }
}
