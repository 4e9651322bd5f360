package com.qihoo.gamehome.provider.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers every updateDB broadcast by asking GameListProvider to reload from the store. A missing
 * feedback extra counts as true, so a sender that sets it only when false gets feedback by
 * default. refreshGameList starts at most one RemoteGameListTask at a time, so bursts of
 * broadcasts do not pile up reloads.
 */
class UpdateDbReceiver extends BroadcastReceiver {
	final GameListProvider owner;

	UpdateDbReceiver(final GameListProvider owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final boolean needFeedback = intent.getBooleanExtra(
				"updateDB_need_feedback", true);
		owner.refreshGameList(needFeedback);
	}
}
