package com.qihoo.gamehome.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On RCV_NAME_TOP_ADDED, re-reads the install state of every listed app.
 */
class TopAddedReceiver extends BroadcastReceiver {

	final TopListAdapter adapter;

	TopAddedReceiver(TopListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		adapter.refreshAll();
	}
}
