package com.qihoo.gamehome.provider.game;

import android.content.Context;

import java.util.List;

/**
 * Reloads the stored list off the main thread and reports it through onAppsSynced with the
 * caller's feedback flag. A cancellation skips the callback, and the provider's list stays
 * unchanged.
 */
public class RemoteGameListTask extends BaseAppSyncTask {
	private boolean needFeedback;

	public RemoteGameListTask(final Context context, final int category,
			final boolean needFeedback, final AppListCallback callback) {
		super(context, category, callback);
		this.needFeedback = needFeedback;
	}

	@Override
	protected void doWork() {
		try {
			List list = loadAndStoreApps(listType);
			if (callback != null) {
				callback.onAppsSynced(list, needFeedback);
			}
		} catch (TaskCancelledException tce) {
		}
	}
}
