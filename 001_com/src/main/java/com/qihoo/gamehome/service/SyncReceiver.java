/*
 * On any broadcast it asks DaemonService to record usage for its currentUser, passing false as the
 * first argument.
 */
package com.qihoo.gamehome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncReceiver extends BroadcastReceiver {

	final DaemonService service;

	SyncReceiver(final DaemonService daemon) {
		super();
		service = daemon;
	}

	public void onReceive(final Context context, final Intent intent) {
		service.recordUsage(false, service.currentUser);
	}

}
