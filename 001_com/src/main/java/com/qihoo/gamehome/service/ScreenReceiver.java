/*
 * Relays screen broadcasts to the DaemonService passed in: ACTION_SCREEN_OFF calls flushSync,
 * ACTION_SCREEN_ON calls startSync, and any other action does nothing. Putting the constant first
 * means a null action simply matches neither.
 */
package com.qihoo.gamehome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {

	final DaemonService service;

	ScreenReceiver(final DaemonService daemon) {
		super();
		service = daemon;
	}

	public void onReceive(final Context context, final Intent intent) {
		// Screen off pauses the foreground-app polling, screen on resumes it.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			service.flushSync();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			service.startSync();
		}
	}

}
