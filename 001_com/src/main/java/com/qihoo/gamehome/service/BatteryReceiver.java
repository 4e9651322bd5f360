/*
 * Copies the "level" and "scale" extras of each received broadcast into DaemonService's sentCount
 * and failedCount, using 0 when an extra is missing.
 */
package com.qihoo.gamehome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {

	final DaemonService service;

	BatteryReceiver(final DaemonService daemon) {
		super();
		service = daemon;
	}

	public void onReceive(final Context context, final Intent intent) {
		service.sentCount = intent.getIntExtra("level", 0);
		service.failedCount = intent.getIntExtra("scale", 0);
	}

}
