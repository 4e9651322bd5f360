/*
 * Loads search history from the entry screen's repository and shows it in its list. A null or
 * empty history hides the list and keeps the old items.
 */
package com.qihoo.gamehome.search;

import android.view.View;

import java.util.List;

class SearchActivityCallback implements HistoryCallback {
    final AppSearchActivity activity;

    SearchActivityCallback(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        // Turns firstLoad false on the first load; it never goes back to true.
        activity.firstLoad.compareAndSet(true, false);
    }

    @Override
    public void onHistoryLoaded(List items) {
        if (items == null || items.size() == 0) {
            activity.resultList.setVisibility(View.GONE);
            return;
        }

        activity.items = items;
        activity.adapter.updateItems(activity.items, true);
        activity.showResults();
    }

    @Override
    public List loadHistory(String... words) {
        return activity.source.loadHistory();
    }
}
