/*
 * Looks up the records for one package on the caller's thread, because doWork is empty. The server
 * is asked first, and the hash-keyed TopGamesCache is used when it returns nothing.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppQueryTask extends BaseAppSyncTask {
    public AppQueryTask(Context context) {
        super(context, -1, null);
    }

    @Override
    protected void doWork() {
    }

    public List queryAppsByPackage(String pkgName) {
        List<String> pkgNames = new ArrayList<String>();
        pkgNames.add(pkgName);

        // Cancellation during the server step leaves this null; during the cache step, it leaves
        // the server's empty or null result.
        List results = null;
        try {
            results = fetchServerApps(pkgNames, null);
            // fall back to the cached records
            if (results == null || results.size() <= 0) {
                results = mapPackagesToIds(pkgNames);
            }
        } catch (TaskCancelledException e) {
        } finally {
            pkgNames.clear();
        }
        return results;
    }
}
