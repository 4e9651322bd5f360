/*
 * Loads the game list on a background thread when the provider first needs it. It resets the store
 * and consumes the launch-from flag. On a new database it asks the server about launcher packages,
 * falling back to a local mapping, then inserts them, clears the new-database flag and reports the
 * stored list. Otherwise it reports the stored list at once and then syncs it with the server.
 * Cancellation empties any list not yet handed over, and the temporary lists are cleared either
 * way.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.supports.stats.FlagPrefs;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.List;

public class LocalGameListTask extends BaseAppSyncTask {
	private boolean hasUpdate;

	public LocalGameListTask(final Context context, final int category,
			final AppListCallback callback) {
		super(context, category, callback);
	}

	public void doWork() {
		List list = null;
		List serverList = null;
		List addedlist = null;
		SortedGameStore.reset(context);
		String launchFrom = FlagPrefs.getLaunchFrom(context);
		// The value is read once and overwritten, so only this run sees the original launch
		// source.
		FlagPrefs.setLaunchFrom(context, "other");

		try {
			hasUpdate = GamePrefs.isNewDb(context);

			if (hasUpdate) {
				serverList = getLauncherPackages();
				addedlist = fetchServerApps(serverList, launchFrom);

				if (addedlist != null) {
					// Any non-null server answer, even an empty one, records that a network check
					// happened.
					GamePrefs.setFirstHadNetCheck(context, true);
				}

				if (addedlist == null || addedlist.size() <= 0) {
					addedlist = mapPackagesToIds(serverList);
				}

				// Null from both server and fallback ends the load, reporting null to the
				// callback.
				if (addedlist == null) {
					if (callback != null) {
						callback.onAppsLoaded(null);
					}

					return;
				}

				insertApps(addedlist, false);
				// Cleared only after the insert, so a cancel or error before it leaves the flag
				// set and the next load tries again.
				GamePrefs.setNewDb(context, false);
				list = loadAndStoreApps(listType);
				if (callback != null) {
					callback.onAppsLoaded(list);
				}
			} else {
				list = loadAndStoreApps(listType);
				if (callback != null) {
					callback.onAppsLoaded(list);
					final List loaded = list;
					// Nulled before syncing so that a cancel during the sync does not clear the
					// list the callback now holds.
					list = null;
					syncAppList(loaded, launchFrom);
				}
			}
		} catch (TaskCancelledException tce) {
			if (list != null) {
				list.clear();
			}
		} finally {
			if (serverList != null) {
				serverList.clear();
			}

			if (addedlist != null) {
				addedlist.clear();
			}
		}
	}
}
