/*
 * Passes a click on the clear-history button to the adapter's clearListener, which must be set
 * beforehand.
 */
package com.qihoo.gamehome.search;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {

	final SearchRemindAdapter adapter;

	ClearHistoryClickListener(SearchRemindAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.clearListener.onClearHistory();
	}
}
