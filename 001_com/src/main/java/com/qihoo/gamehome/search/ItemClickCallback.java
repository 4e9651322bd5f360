/*
 * Deletes the history entry at the given position, which must hold a String in activity.items,
 * then reloads history through a HistoryLoadTask holding searchListener weakly.
 */
package com.qihoo.gamehome.search;

import java.lang.ref.WeakReference;

class ItemClickCallback implements ItemDeleteListener {
    final AppSearchResultActivity activity;

    ItemClickCallback(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDelete(int position) {
        this.activity.repository.removeHistory((String) this.activity.items.get(position));
        new HistoryLoadTask(new WeakReference(this.activity.searchListener)).execute(new String[0]);
    }
}
