/*
 * On any broadcast it starts an asynchronous update check over the service's game list, requested
 * with true. It skips the check while gameProvider is null.
 */
package com.qihoo.gamehome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.receiver.UpdateChecker;

class MessageReceiver extends BroadcastReceiver {

	final DaemonService service;

	MessageReceiver(final DaemonService daemon) {
		super();
		service = daemon;
	}

	public void onReceive(final Context context, final Intent intent) {
		if (service.gameProvider != null) {
			UpdateChecker.checkUpdatesAsync(service.gameProvider.getGameList(true), service);
		}
	}

}
