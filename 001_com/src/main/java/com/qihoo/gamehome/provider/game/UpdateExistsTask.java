/*
 * Runs on the background thread: it checks installation first and touches the table only when the
 * package is gone, deleting its rows by package name.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.utils.AppUtils;

/**
 * Drops a game that is no longer installed from the list, then reloads it through the updateDB
 * broadcast.
 */
final class UpdateExistsTask extends BackgroundTask {
	final Context context;
	final String packageName;
	final boolean needFeedback;

	UpdateExistsTask(final Context context, final String packageName, final boolean needFeedback) {
		this.context = context;
		this.packageName = packageName;
		this.needFeedback = needFeedback;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		if (!AppUtils.isPackageInstalled(context, packageName)) {
			final SortedGameStore db = SortedGameStore.getInstance(context);
			// delete returns the row count; the broadcast goes out only when at least one row was
			// removed, so a package already absent from the table sends nothing.
			if (db.delete("pkg_name=?", new String[] { packageName }) > 0) {
				final Intent intent = new Intent("com.qihoo.gamecenter.broadcast.updateDB");
				if (!needFeedback) {
					intent.putExtra("updateDB_need_feedback", false);
				}
				context.sendBroadcast(intent);
			}
		}
		return null;
	}
}
