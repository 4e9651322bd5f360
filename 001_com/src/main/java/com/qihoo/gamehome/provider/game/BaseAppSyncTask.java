/*
 * Shared base for the app sync tasks, whose subclasses call these helpers from doWork. syncAppList
 * finds launchable packages not yet known, either absent from the store or from a given item list.
 * It fetches their records from the server when online and from TopGamesCache otherwise, writes
 * them to SortedGameStore through insertApps, then reloads and sorts every stored app for
 * callback.onResultReady. Sort positions come from counters in GamePrefs. Long loops poll
 * isCancelled() and throw TaskCancelledException, which propagates to the subclass's doWork.
 */
package com.qihoo.gamehome.provider.game;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.qihoo.gamehome.model.Record;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base task class which contains functions of updating app data from comp and configuration.
 */
public abstract class BaseAppSyncTask extends CancellableThread {
    /**
     * Used for preferences, the package manager, the stores and the cache throughout the task's
     * lifetime.
     */
    protected Context context;
    /**
     * Sort code given to loadAndStoreApps: 0 by name, 1 by recent, 2 by order; other values such
     * as -1 keep cursor order.
     */
    protected int listType;
    /**
     * May be null; each call site checks it before use.
     */
    protected AppListCallback callback;

    public BaseAppSyncTask(Context context, int listType, AppListCallback callback) {
        this.context = context;
        this.listType = listType;
        this.callback = callback;
    }

    /**
     * items is either null, meaning compare against the store, or the ItemInfo list already known,
     * and code feeds UrlBuilder.buildGameParams and may be null. Reports the reloaded list when
     * records were inserted and null otherwise. On cancellation the finally block clears the
     * working lists and the exception reaches the caller with no callback.
     */
    protected void syncAppList(List items, String code) throws TaskCancelledException {
        List<String> newInstalledPkgNames = null;
        List<String> bgPkgNames = null;
        List<String> fgPkgNames = null;
        List<String> localCompApps = null;
        List<Record> netCompApps = null;
        List<ItemInfo> apps = null;
        try {
            // Scan launchable packages
            bgPkgNames = getLauncherPackages();
            if (items != null) {
                fgPkgNames = new ArrayList<String>();
            } else {
                // Query package names on the local apps from sqlite
                localCompApps = queryPackageNames(-1);
                // An empty store is treated as a first run, so every launchable package counts as
                // new.
                if (localCompApps.size() <= 0) {
                    // To get all Launchable packages
                    newInstalledPkgNames = bgPkgNames;
                    localCompApps = null;
                } else {
                    // To check whether the new installed local package
                    newInstalledPkgNames = new ArrayList<String>();
                    // Check the new installed packages
                    for (String pkgName : bgPkgNames) {
                        if (isCancelled()) {
                            throw new TaskCancelledException();
                        }
                        // List.contains is a linear scan, so this check grows with both the
                        // launcher and store sizes.
                        if (!localCompApps.contains(pkgName)) {
                            newInstalledPkgNames.add(pkgName);
                        }
                    }
                }
            }
            // To get the new package names on the apps
            if (items != null) {
                // Each launchable package is kept only if no item has the same packageName, e.g.
                // launcher [a, b, c] and items holding b give [a, c].
                for (String pkgName : bgPkgNames) {
                    boolean isDifferent = true;
                    for (Object object : items) {
                        ItemInfo info = (ItemInfo) object;
                        if (isCancelled()) {
                            throw new TaskCancelledException();
                        }
                        if (pkgName.equals(info.packageName)) {
                            isDifferent = false;
                            break;
                        }
                    }
                    if (isDifferent) {
                        fgPkgNames.add(pkgName);
                    }
                }
                // Reset the new installed apps, so that we can get all data
                newInstalledPkgNames = fgPkgNames;
                localCompApps = null;
            }
            // Get the data from the comp if it is necessary
            boolean needInsert = false;
            // To get the first hit net state to the comp
            boolean firstHitNet = GamePrefs.isFirstHadNetCheck(context);
            // to Check network Available
            if (AppUtils.isNetworkAvailable(context)) {
                netCompApps = fetchServerApps(newInstalledPkgNames, code);
                if (netCompApps != null && !firstHitNet) {
                    // to Save the hit info
                    GamePrefs.setFirstHadNetCheck(context, true);
                }
            } else {
                // Offline, only packages present in TopGamesCache produce records.
                netCompApps = mapPackagesToIds(newInstalledPkgNames);
            }
            // Insert into database if we get data from comp
            if (netCompApps != null && netCompApps.size() > 0) {
                insertApps(netCompApps, firstHitNet);
                needInsert = true;
            }
            // The store is reloaded and sorted only after an insert; otherwise the callback gets
            // null instead of a list.
            if (needInsert) {
                apps = loadAndStoreApps(listType);
                if (callback != null) {
                    callback.onResultReady(apps);
                }
            } else {
                if (callback != null) {
                    callback.onResultReady(null);
                }
            }
        } finally {
            if (bgPkgNames != null) {
                bgPkgNames.clear();
            }
            if (fgPkgNames != null) {
                fgPkgNames.clear();
            }
            if (localCompApps != null) {
                localCompApps.clear();
            }
            if (newInstalledPkgNames != null) {
                newInstalledPkgNames.clear();
            }
            if (netCompApps != null) {
                netCompApps.clear();
            }
        }
    }

    /**
     * Read all items from store(internal sqlite), and sort them by user's selection.
     */
    protected List loadAndStoreApps(int sortCode) throws TaskCancelledException {
        List<ItemInfo> apps = new ArrayList<ItemInfo>();
        Cursor cursor = GameDataUtils.queryByPackage(context, "");
        // No cursor gives null and zero rows give an empty list, so callers can tell the two
        // apart.
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            return apps;
        }
        try {
            cursor.moveToFirst();
            do {
                // The partial list is cleared before the throw; the finally still closes the
                // cursor.
                if (isCancelled()) {
                    apps.clear();
                    throw new TaskCancelledException();
                }
                apps.add(ItemInfo.fromCursor(cursor));
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
        if (sortCode == 0) {
            GameDataUtils.sortByName(context, apps);
        } else if (sortCode == 1) {
            GameDataUtils.sortByRecent(context, apps);
        } else if (sortCode == 2) {
            GameDataUtils.sortByOrder(context, apps);
        }
        return apps;
    }

    /**
     * Gives each record a consecutive sort_index from the stored games count, e.g. count 10 and
     * three records give 10, 11, 12 and save 13. With flag true, the index is instead taken from
     * the stored new index, which is decremented per record. A stored 5 yields 5, 4, 3 and leaves
     * 2, and those rows get app_status 2 while gamesCount still advances. Rows are written in one
     * bulkInsert.
     */
    protected void insertApps(List<Record> compApps, boolean flag) throws TaskCancelledException {
        List<ContentValues> valueList = new ArrayList<ContentValues>();

        int gamesCount = GamePrefs.getGamesCount(context);

        ContentValues values = null;
        for (Record record : compApps) {
            if (isCancelled()) {
                valueList.clear();
                throw new TaskCancelledException();
            }
            values = new ContentValues();
            int newIndex = gamesCount++;
            values.put("sort_index", newIndex);
            values.put("pkg_name", record.name);
            values.put("app_label", record.tag);
            values.put("app_status", 0);
            values.put("app_type", 0);
            // Put the app on top and mark it as new
            if (flag) {
                newIndex = GamePrefs.getNewIndex(context);
                values.put("sort_index", newIndex);
                GamePrefs.setNewIndex(context, newIndex - 1);
                values.put("app_status", 2);
            }
            // Record fields land in columns under other names: count to soft_id, code to
            // category_type, timestamp to download_times, extra to has_ad.
            values.put("soft_id", record.count);
            values.put("rate", record.rate);
            values.put("category_type", record.code);
            values.put("download_times", record.timestamp);
            values.put("has_ad", record.extra);
            values.put("social", record.social ? 1 : 0);
            // The URL columns are set only when present, so a null leaves the column unset in the
            // insert.
            if (record.label != null) {
                values.put("guide_url", record.label);
            }
            if (record.url != null) {
                values.put("bbs_url", record.url);
            }
            valueList.add(values);
        }

        SortedGameStore store = SortedGameStore.getInstance(context);
        if (!valueList.isEmpty()) {
            int insertNum = store.bulkInsert(valueList);
            if (insertNum > 0) {
            }
        }
        // Save the next sort index
        GamePrefs.setGamesCount(context, gamesCount);
    }

    /**
     * Get the cached records of the given package names, looked up by their hash codes.
     */
    protected List<Record> mapPackagesToIds(List<String> pkgNames) throws TaskCancelledException {
        // A null input gives null, while names with no cached entry give an empty list.
        if (pkgNames == null) {
            return null;
        }
        List<Record> map = new ArrayList<Record>();
        // A NullPointerException or OutOfMemoryError ends the scan and returns the records
        // gathered so far.
        try {
            TopGamesCache cache = TopGamesCache.getInstance(context);
            for (String name : pkgNames) {
                if (isCancelled()) {
                    map.clear();
                    map = null;
                    throw new TaskCancelledException();
                }
                // Records are keyed by the package name's String.hashCode(), not by the name
                // itself.
                int key = name.hashCode();

                if (cache.contains(key)) {
                    map.add(cache.get(key));
                }
            }
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError e) {
        } finally {
            // Runs on every exit, including cancellation, which throws after map has been set to
            // null.
            TopGamesCache.release();
        }
        return map;
    }

    /**
     * Builds one &ks[]= entry per package, e.g. [a, b] gives &ks[]=a&ks[]=b, and sends it with the
     * filter URL plus optional game params. Returns the appListKey list only when errorCodeKey is
     * 2, and null for a null input, a null response or any other code. An empty list still makes
     * the request, with no ks[] entries.
     */
    protected List<Record> fetchServerApps(List<String> apps, String code) throws TaskCancelledException {
        List<Record> rets = null;
        if (apps == null) {
            rets = null;
        } else {
            int size = apps.size();
            StringBuffer params = new StringBuffer();
            for (int i = 0; i < size; i++) {
                if (isCancelled()) {
                    throw new TaskCancelledException();
                }
                params.append("&ks[]=")
                        .append(apps.get(i));
            }

            String url = null;
            String newParams = params.toString();
            String gameParams;
            if (code == null) {
                // Without a launch code the filter URL is used with nothing appended.
                gameParams = "";
            } else {
                gameParams = UrlBuilder.buildGameParams(context, code);
            }
            url = AppConfig.getFilterUrl() + gameParams;

            Map compData = HttpServerAgentImpl.getInstance().getMapWithParam(context, url, newParams,
                    21);
            if (compData == null) {
                rets = null;
            } else {
                int errorCode = (Integer) compData.get("errorCodeKey");
                if (errorCode == 2) {
                    rets = (List<Record>) compData.get("appListKey");
                }
            }
        }
        return rets;
    }

    /**
     * Return the package names of the apps in the store.
     */
    protected List queryPackageNames(int order) throws TaskCancelledException {
        List packageNames = new ArrayList<String>();
        SortedGameStore store = SortedGameStore.getInstance(context);
        Cursor cursor = store.query(new String[]{"pkg_name"}, null, null,
                order < 0 ? "" : ItemInfo.SORT_COLUMNS[order]);
        if (cursor == null) {
            return packageNames;
        }
        if (cursor.isClosed()) {
            return packageNames;
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                if (isCancelled()) {
                    // The cursor is closed here because the throw skips the close at the end of
                    // the method.
                    cursor.close();
                    packageNames.clear();
                    throw new TaskCancelledException();
                }
                ItemInfo info = ItemInfo.fromBasicCursor(cursor);
                packageNames.add(info.packageName);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return packageNames;
    }

    /**
     * Return the apps whose names appear in system's launcher.
     */
    protected List getLauncherPackages() throws TaskCancelledException {
        PackageManager pm = context.getPackageManager();
        // Obtain Apps can be load in Launcher
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList =
                pm.queryIntentActivities(intent, 0);

        List<String> packageNames = new ArrayList<String>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (isCancelled()) {
                resolveInfoList.clear();
                packageNames.clear();
                throw new TaskCancelledException();
            }
            // Skip our own packages
            if (!GameDataUtils.isOwnPackage(resolveInfo.activityInfo.packageName)) {
                packageNames.add(resolveInfo.activityInfo.packageName);
            }
        }
        resolveInfoList.clear();

        return packageNames;
    }
}
