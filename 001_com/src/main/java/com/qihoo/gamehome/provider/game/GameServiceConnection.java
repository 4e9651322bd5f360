package com.qihoo.gamehome.provider.game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Forwards service connection events to GameListManager. On connect it registers the load-complete
 * receiver before refresh, so a broadcast sent while the list is prepared is caught; on disconnect
 * it unbinds the manager.
 */
class GameServiceConnection implements ServiceConnection {
	final GameListManager owner;

	GameServiceConnection(final GameListManager owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		owner.unbindService();
	}

	@Override
	public void onServiceConnected(final ComponentName name,
			final IBinder service) {
		owner.registerLoadReceiver();
		owner.refresh();
	}
}
