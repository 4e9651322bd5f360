package com.qihoo.gamehome.provider.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Finishes the wait begun by GameListManager.refresh when the service had no list yet.
 */
class LoadCompleteReceiver extends BroadcastReceiver {
	final GameListManager owner;

	LoadCompleteReceiver(final GameListManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();

		if ("com.qihoo.gamecenter.broadcast.gamesInfoLoadComplete"
				.equals(action)) {
			// Fetching has to come before unbindService, which nulls the bridge that loadGameList
			// calls.
			final List games = owner.loadGameList(true);
			owner.onGameListLoaded(games);
			owner.unbindService();
		}
	}
}
