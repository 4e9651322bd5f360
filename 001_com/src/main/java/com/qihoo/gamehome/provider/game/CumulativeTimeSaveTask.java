/*
 * Holds the arguments of one GameDataUtils.addCumulativeTime call and makes that call from
 * doInBackground. The task returns null and defines no onPostExecute, so the caller hears nothing
 * back from it.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;

/**
 * Adds played time to a game's stored total off the calling thread.
 */
final class CumulativeTimeSaveTask extends BackgroundTask {
	final long cTime;
	final Context context;
	final String packageName;
	final boolean needFeedback;

	CumulativeTimeSaveTask(final long cTime, final Context context, final String packageName,
			final boolean needFeedback) {
		this.cTime = cTime;
		this.context = context;
		this.packageName = packageName;
		this.needFeedback = needFeedback;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		GameDataUtils.addCumulativeTime(context, packageName, cTime, needFeedback, null);
		return null;
	}
}
