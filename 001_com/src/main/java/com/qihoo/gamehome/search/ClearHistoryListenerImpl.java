/*
 * Wipes the stored history through the activity's source, then starts a HistoryLoadTask so the
 * activity's searchListener receives the reloaded list.
 */
package com.qihoo.gamehome.search;

import java.lang.ref.WeakReference;

class ClearHistoryListenerImpl implements ClearHistoryListener {

	final AppSearchActivity activity;

	ClearHistoryListenerImpl(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClearHistory() {
		activity.source.clearHistory();
		new HistoryLoadTask(new WeakReference(activity.searchListener)).execute(new String[0]);
	}
}
