/*
 * Static helpers over SortedGameStore used by other parts of the app. They cover querying by
 * package, sorting item lists with three comparators, and starting background tasks for game info,
 * existence checks and usage saves. They also read and add to a package's cumulative time and
 * recognise the app's own packages. Writes that change the store broadcast updateDB, which
 * GameListProvider answers by reloading its list.
 */
package com.qihoo.gamehome.provider.game;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo.gamehome.model.Consumption;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GameDataUtils {
	/**
	 * Holds String.hashCode values boxed as Integer; isOwnPackage hashes its input the same way
	 * before looking it up.
	 */
	private static HashSet ownPackageHashes;
	static {
		ownPackageHashes = null;
		ownPackageHashes = new HashSet();
		ownPackageHashes.add("com.qihoo.gamecenter".hashCode());
		ownPackageHashes.add("com.qihoo.gamehome".hashCode());
	}

	public static final Cursor queryByPackage(final Context context,
			final String pkgName) {
		SortedGameStore db = SortedGameStore.getInstance(context);
		Cursor cursor = db.query(ItemInfo.ALL_COLUMNS, null, null, pkgName);
		return cursor;
	}

	public static void sortByName(final Context context, final List list) {
		// Collections.sort throws IllegalArgumentException when a comparator breaks its contract;
		// it is swallowed here, so the list stays in whatever order the sort had reached. The same
		// holds for the two sorts below.
		try {
			Collections.sort(list, new GameNameComparator(context));
		} catch (IllegalArgumentException iae) {
		}
	}

	public static void sortByOrder(final Context context, final List list) {
		try {
			Collections.sort(list, new GameOrderComparator(context));
		} catch (IllegalArgumentException iae) {
		}
	}

	public static void sortByRecent(final Context context, final List list) {
		try {
			Collections.sort(list, new ItemInfoComparator(context));
		} catch (IllegalArgumentException iae) {
		}
	}

	/**
	 * Fire-and-forget: the task runs asynchronously and the result reaches the caller only through
	 * the listener.
	 */
	public static final void fetchGameInfo(final Context context,
			final String packageName,
			final AppResultListener appResultListener) {
		new AppInfoSaveTask(packageName, context, appResultListener).execute();
	}

	public static final void checkGame(Context context, String packageName, boolean needFeedback) {
		new UpdateExistsTask(context, packageName, needFeedback).execute();
	}

	public static final void saveConsumption(Context context,
			Consumption consumption, boolean needFeedback) {
		new UsageSaveTask(consumption, context, needFeedback).execute();
	}
	
	/**
	 * A read-then-write on the calling thread: the stored total is read first and the sum written
	 * back. For example, 300000 stored plus 60000 writes 360000.
	 */
	public static final void addCumulativeTime(final Context context,
			final String pkgname, final long cTime, final boolean needFeedback,
			final TimeResultListener listener) {
		final long pre = getCumulativeTime(context, pkgname);
		final long newTime = pre + cTime;
		boolean result = true;

		// The single-pass loop lets break skip the broadcast when no row matched; the listener is
		// still told false, with the total that was not stored.
		do {
			final ContentValues values = new ContentValues();
			values.put("cumulative_time", Long.valueOf(newTime));
			final SortedGameStore db = SortedGameStore.getInstance(context);
			final String selection = "pkg_name=?";
			final String[] selectionArgs = new String[] { pkgname };

			if (db.update(values, selection, selectionArgs) <= 0) {
				result = false;
				break;
			}

			final Intent intent = new Intent(
					"com.qihoo.gamecenter.broadcast.updateDB");

			// The extra is only set when false; UpdateDbReceiver reads a missing extra as true, so
			// leaving it out asks for feedback.
			if (!needFeedback) {
				intent.putExtra("updateDB_need_feedback", false);
			}

			context.sendBroadcast(intent);
		} while (false);

		if (listener != null) {
			listener.onResult(result, newTime);
		}
	}

	/**
	 * Returns 0 for a null cursor, no matching row or no such column; with several matches only
	 * the first row counts. The cursor is always closed before returning.
	 */
	public static long getCumulativeTime(final Context context,
			final String pkgname) {
		long result = 0L;
		Cursor query = null;

		final String[] projection = new String[] { "cumulative_time" };
		final String selection = "pkg_name=?";
		final String[] selectionArgs = new String[] { pkgname };
		final SortedGameStore db = SortedGameStore.getInstance(context);
		final String sortOrder = "";
		query = db.query(projection, selection, selectionArgs, sortOrder);

		do {
			if (query == null) {
				break;
			}

			int cnt = -1;
			cnt = query.getCount();

			if (cnt <= 0) {
				break;
			}

			query.moveToFirst();
			int idx = -1;
			idx = query.getColumnIndex("cumulative_time");

			if (idx >= 0) {
				result = query.getLong(idx);
			}
		} while (false);

		if (query != null) {
			query.close();
		}

		return result;
	}

	public static void asyncAddCumulativeTime(final Context context,
			final String str, final long cTime, final boolean needFeedback) {
		final CumulativeTimeSaveTask task = new CumulativeTimeSaveTask(cTime,
				context, str, needFeedback);
		task.execute();
	}

	/**
	 * Null or empty names return false before hashing.
	 */
	public static final boolean isOwnPackage(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}

		return ownPackageHashes.contains(Integer.valueOf(str.hashCode()));
	}
}
