/*
 * Reads the row's current open_times with a query, then writes the increment together with the
 * session values in one update keyed by package name. Both steps use the same selection, so they
 * address the same rows.
 */
package com.qihoo.gamehome.provider.game;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.model.Consumption;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;

/**
 * Stores one play session in the game's row: one more opening, when it was opened, how long it
 * ran, and the Wi-Fi (sessionTime) and mobile (usageTime) bytes it used. Then the list reloads
 * through the updateDB broadcast.
 */
final class UsageSaveTask extends BackgroundTask {
	final Consumption consumption;
	final Context context;
	final boolean needFeedback;

	UsageSaveTask(final Consumption consumption, final Context context, final boolean needFeedback) {
		this.consumption = consumption;
		this.context = context;
		this.needFeedback = needFeedback;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		final SortedGameStore db = SortedGameStore.getInstance(context);
		final String selection = "pkg_name=?";
		final String[] selectionArgs = new String[] { consumption.packageName };

		int openTimes = 0;
		// Only the first matching row's count is used.
		final Cursor cursor = db.query(new String[] { "open_times" }, selection, selectionArgs, "");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Without a row, openTimes stays 0 and the later update matches nothing, so no row
				// is created and no broadcast is sent.
				openTimes = cursor.getInt(0);
			}
			cursor.close();
		}

		final ContentValues values = new ContentValues();
		// Example: a stored 4 becomes 5.
		values.put("open_times", Integer.valueOf(openTimes + 1));
		values.put("last_open_time", Long.valueOf(consumption.lastUpdateTime));
		values.put("last_usage_time", Long.valueOf(consumption.lastDuration));
		values.put("last_wifi_traffic", Long.valueOf(consumption.sessionTime));
		values.put("last_apn_traffic", Long.valueOf(consumption.usageTime));
		if (db.update(values, selection, selectionArgs) > 0) {
			final Intent intent = new Intent("com.qihoo.gamecenter.broadcast.updateDB");
			if (!needFeedback) {
				// The extra is put only when feedback is not wanted; otherwise the intent carries
				// no such extra.
				intent.putExtra("updateDB_need_feedback", false);
			}
			context.sendBroadcast(intent);
		}
		return null;
	}
}
