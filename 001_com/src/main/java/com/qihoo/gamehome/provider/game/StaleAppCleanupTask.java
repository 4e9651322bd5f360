/*
 * Loads all stored apps and drops those no longer installed, along with repeated entries of the
 * same package. It deletes their rows from SortedGameStore in one bulkDelete and passes the
 * remaining list to onResultReady. The callback fires only when something was removed; otherwise,
 * or on cancellation, the list is cleared and nothing is reported.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StaleAppCleanupTask extends BaseAppSyncTask {

    public StaleAppCleanupTask(Context context, int listType, AppListCallback callback) {
        super(context, listType, callback);
    }

    @Override
    protected void doWork() {
        List<ItemInfo> apps = null;
        List<String> rowIds = new ArrayList<String>();
        boolean needToLoad = false;
        try {
            try {
                apps = loadAndStoreApps(listType);
                // Null means no cursor and empty means no rows; both end the task with no
                // callback, and the finally still runs.
                if (apps == null) {
                    return;
                }
                if (apps.size() <= 0) {
                    return;
                }
                int i = 0;
                // i advances only when the current item is kept, because removing at i shifts the
                // next item into that position.
                while (i < apps.size()) {
                    if (isCancelled()) {
                        throw new TaskCancelledException();
                    }
                    ItemInfo info = apps.get(i);
                    // If the app is not installed
                    if (!AppUtils.isPackageInstalled(context, info.packageName)) {
                        needToLoad = true;
                        rowIds.add(String.valueOf(info.rowId));
                        apps.remove(i);
                    } else {
                        // Remove duplicate items
                        for (int j = i + 1; j < apps.size(); j++) {
                            if (isCancelled()) {
                                throw new TaskCancelledException();
                            }
                            ItemInfo tempInfo = apps.get(j);
                            if (tempInfo.packageName.equals(info.packageName)) {
                                needToLoad = true;
                                apps.remove(j);
                                // Stepping j back rechecks the element that moved into position j
                                // after the removal.
                                j--;
                                rowIds.add(String.valueOf(tempInfo.rowId));
                            }
                        }
                        i++;
                    }
                }
                if (rowIds.size() > 0) {
                    needToLoad = true;
                    SortedGameStore.getInstance(context).bulkDelete(rowIds);
                }
                // notify UI to update staled data
                if (needToLoad && callback != null) {
                    // The callback receives the pruned list, matching the rows left in the store
                    // after the delete.
                    callback.onResultReady(apps);
                } else {
                    if (apps != null) {
                        apps.clear();
                    }
                }
            } catch (TaskCancelledException e) {
                if (apps != null) {
                    apps.clear();
                }
            }
        } finally {
            if (rowIds != null) {
                rowIds.clear();
            }
        }
    }
}
