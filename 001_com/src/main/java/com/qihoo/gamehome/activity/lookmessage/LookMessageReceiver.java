package com.qihoo.gamehome.activity.lookmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the counts of the message centre when messages arrive or are cleared.
 */
class LookMessageReceiver extends BroadcastReceiver {

	final LookMessageActivity activity;

	LookMessageReceiver(LookMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshCounts();
	}
}
