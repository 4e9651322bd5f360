package com.qihoo.gamehome.provider.game;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.async.BackgroundTask;

import java.util.List;

/**
 * Asks the server (or the cached top list) whether a package is a game and, when it is, adds it
 * to the top of the list marked as new. The listener hears whether the list changed.
 */
final class AppInfoSaveTask extends BackgroundTask {
	final String packageName;
	final Context context;
	final AppResultListener listener;

	AppInfoSaveTask(final String packageName, final Context context, final AppResultListener listener) {
		this.packageName = packageName;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		boolean changed = false;
		final AppQueryTask query = new AppQueryTask(context);
		final List records = query.queryAppsByPackage(packageName);
		if (records != null && records.size() > 0) {
			try {
				query.insertApps(records, true);
				changed = true;
				context.sendBroadcast(new Intent("com.qihoo.gamecenter.broadcast.updateDB"));
			} catch (TaskCancelledException e) {
			}
		}
		return Boolean.valueOf(changed);
	}

	@Override
	protected void onPostExecute(final Object result) {
		if (listener != null) {
			listener.onResult(((Boolean) result).booleanValue(), packageName);
		}
	}
}
