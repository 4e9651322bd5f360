/*
 * Removes the history keyword at the clicked position in the activity's items from the store, then
 * reloads history so the list shows the change.
 */
package com.qihoo.gamehome.search;

import java.lang.ref.WeakReference;

class HistoryItemDeleteListener implements ItemDeleteListener {

	final AppSearchActivity activity;

	HistoryItemDeleteListener(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemDelete(int i) {
		activity.source.removeHistory((String) activity.items.get(i));
		new HistoryLoadTask(new WeakReference(activity.searchListener)).execute(new String[0]);
	}
}
