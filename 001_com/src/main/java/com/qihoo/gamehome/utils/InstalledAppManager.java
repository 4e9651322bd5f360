/*
 * Keeps a process-wide static list of installed apps as AppViewState entries whose subtitle is the
 * package name, and passes changes on to registered AppListListener objects.
 * PackageChangeReceiver, registered by registerPackageReceiver, calls addApp, updateApp and
 * removeApp. Adds and updates load package data on a worker thread through AddAppHandler and
 * UpdateAppHandler, which then edit installedApps and call notifyListeners; removals edit the list
 * directly. A separate store keeps package/version pairs as a JSON array in the default
 * SharedPreferences, and every successful save also sends the INIT notification, which is what
 * sets the initialized flag. Lookups behave differently before and after that flag is set.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.utils.prefs.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class InstalledAppManager {
    /**
     * Shared with the handlers in this package, which append or replace entries; lookups scan it
     * linearly by subtitle.
     */
    static final List installedApps = new ArrayList();
    private static HashMap appMap = new HashMap();
    /**
     * Set once by registerPackageReceiver and used by isInstalled before initialisation, so
     * registration has to happen before that call.
     */
    private static Context appContext = null;
    /**
     * Becomes true only inside notifyListeners, when an INIT notification reaches a non-null
     * listener; nothing here resets it.
     */
    private static boolean initialized = false;
    private static boolean ready = false;
    private static ArrayList listeners = new ArrayList();
    private static Object mutex = new Object();
    /**
     * Cached from the first context passed to loadAppInfo and reused for every later load.
     */
    static PackageManager packageManager = null;
    private static SharedPreferences prefs;
    /**
     * Preference key under which saveRecords stores the JSON array of PackageRecord entries.
     */
    private static String prefKey = "pref_canceled_update_tip_applists_1";

    public static boolean isInitialized() {
        return initialized;
    }

    public static void registerPackageReceiver(Context context)
    {
        // The null check makes registration happen only once; later calls are ignored, even when
        // they pass another context.
        if (appContext == null) {
            PackageChangeReceiver pkgReceiver = new PackageChangeReceiver(context);
            appContext = context;
            IntentFilter filter = new IntentFilter();
            // Package broadcasts carry a package: URI as their data, so the filter has to declare
            // that scheme or they would not match.
            filter.addDataScheme("package");
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            appContext.registerReceiver(pkgReceiver, filter);

            // This broadcast names its packages in an extra rather than in the data, so it gets
            // its own filter without the package scheme; the action exists from API level 8.
            if (Build.VERSION.SDK_INT >= 8) {
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
                appContext.registerReceiver(pkgReceiver, filter2);
            }
        }

    }

    // 是否允许提示升级（不允许时自动删除安装包）
    static boolean isTipAllowed(Context context) {
        return !AppSettings.isDeleteDownloadFile(context);
    }

    public static AppViewState findApp(String packageName)
    {
        for (Iterator iterator = installedApps.iterator(); iterator.hasNext();)
        {
            AppViewState appInfo = (AppViewState) iterator.next();
            // Exact, case-sensitive match on subtitle, returning the first hit or null;
            // getAppInfo, by contrast, ignores case.
            if (appInfo.getSubtitle().equals(packageName)) {
                return appInfo;
            }
        }

        return null;
    }

    public static boolean isInstalled(String packageName)
    {
        // Before initialisation the cache may be incomplete, so the answer comes straight from
        // PackageManager, and NameNotFoundException means the package is not installed.
        if (!isInitialized()) {
            try {
                PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, 0);

                return info != null;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        return findApp(packageName) != null;
    }

    public static void addApp(Context context, String packageName)
    {
        // Null or empty names are ignored. Otherwise the work goes to an AddAppHandler, so the
        // list changes later, not by the time this returns.
        if ((packageName == null) || (packageName.length() == 0)) {
            return;
        }

        AddAppHandler addAppHandler = new AddAppHandler(context, packageName);
        addAppHandler.start();
    }

    public static void removeApp(Context context, String packageName)
    {
        if ((packageName == null) || (packageName.length() == 0)) {
            return;
        }

        boolean removed = false;
        // Runs on the caller's thread. Only the first entry with a matching subtitle is removed,
        // and listeners hear onAppRemoved only when one was found.
        for (int i = 0; i < installedApps.size(); i++) {
            if (packageName.equals(((AppViewState) installedApps.get(i)).getSubtitle())) {
                installedApps.remove(i);
                removed = true;
                break;
            }
        }

        if (removed) {
            if (!listeners.isEmpty()) {
                for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                    AppListListener listener = (AppListListener) iterator.next();
                    listener.onAppRemoved(packageName);
                }
            }
        }
    }

    public static void updateApp(Context context, String packageName)
    {
        // Reloads the package on a worker thread; UpdateAppHandler then replaces the cached entry
        // and sends ENUM_IA_REPLACED.
        UpdateAppHandler updateAppHandle = new UpdateAppHandler(context, packageName);
        updateAppHandle.start();
    }

    public static void addListener(AppListListener listener)
    {
        // Duplicates by equals() are skipped, so a listener added twice is still called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Only the first element of uri is passed on, and a null uri reaches the callbacks as null.
     * ENUM_IA_REMOVED has no branch here; removals use removeApp's own loop.
     */
    static final void notifyListeners(List uri, AppChangeType appChangeType, boolean update)
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            AppListListener appListListener = (AppListListener) iterator.next();

            if (appListListener != null)
            {
                // REPLACED, and ADDED with update true, both go to onAppUpdated. ADDED with update
                // false goes to onAppAdded. INIT marks the manager initialised before calling
                // onInit.
                if (appChangeType == AppChangeType.ENUM_IA_REPLACED) {
                    appListListener.onAppUpdated((uri != null) ? (AppViewState) uri.get(0) : null);
                } else if ((appChangeType == AppChangeType.ENUM_IA_ADDED) && (!update)) {
                    appListListener.onAppAdded((uri != null) ? (AppViewState) uri.get(0) : null);
                } else if ((appChangeType == AppChangeType.ENUM_IA_ADDED) && (update)) {
                    appListListener.onAppUpdated((uri != null) ? (AppViewState) uri.get(0) : null);
                } else if (appChangeType == AppChangeType.ENUM_IA_INIT) {
                    initialized = true;
                    appListListener.onInit();
                }
            }
        }
    }

    public static AppViewState getAppInfo(Context context, String packageName)
    {
        AppViewState appViewState;
        // The app's own package is always read fresh from PackageManager. After initialisation,
        // other packages come only from the cache, matched ignoring case, so an unlisted package
        // yields null; before it, they are loaded directly.
        if (packageName.equals(context.getPackageName())) {
            appViewState = loadAppInfo(context, packageName);
        }
        else if (isInitialized())
        {
            for (Iterator iterator = installedApps.iterator(); iterator.hasNext();)
            {
                AppViewState appInfo = (AppViewState) iterator.next();

                if (appInfo.getSubtitle().equalsIgnoreCase(packageName)) {
                    return appInfo;
                }
            }

            appViewState = null;
        }
        else
        {
            appViewState = loadAppInfo(context, packageName);
        }

        return appViewState;
    }

    /**
     * 获取app的基本信息
     */
    public static AppViewState loadAppInfo(Context context, String packageName)
    {
        AppViewState localObject = null;
        // Any failure, such as an unknown package name, is swallowed and reported as null.
        try
        {
            if (packageManager == null)
            {
                packageManager = context.getPackageManager();
            }

            PackageInfo localPackageInfo = packageManager.getPackageInfo(packageName, 0);
            AppViewState localObject2 = buildAppInfo(packageManager, localPackageInfo);
            localObject = localObject2;
        }
        catch (Exception localException)
        {
        }
        return localObject;
    }

    public static AppViewState buildAppInfo(PackageManager pm, PackageInfo packageInfo)
    {
        // Maps PackageInfo onto AppViewState: the label becomes the title, the package name the
        // subtitle, versionName the description, versionCode the installed version and the public
        // APK path the path.
        AppViewState info = new AppViewState();
        info.setTitle(packageInfo.applicationInfo.loadLabel(pm).toString());
        info.setSubtitle(packageInfo.packageName);
        info.setDescription(packageInfo.versionName);
        info.setInstalledVersion(packageInfo.versionCode);
        info.setPath(packageInfo.applicationInfo.publicSourceDir);

        // progress carries 1 for system apps and 0 otherwise, and position carries the raw
        // ApplicationInfo flags.
        info.setProgress(getSystemFlag(packageInfo));
        info.setPosition(packageInfo.applicationInfo.flags);

        File file = null;
        // Size and last-updated time come from the APK file on disk; File.length() and
        // lastModified() give 0 when the file cannot be read.
        if (info.getPath() != null) {
            file = new File(info.getPath());
            if (file != null) {
                info.setSize(file.length());
                info.setLastUpdated(file.lastModified());
            }
        }

        return info;
    }

    private static int getSystemFlag(PackageInfo pkgInfo)
    {
        int flag = 0;
        if (isSystemApp(pkgInfo.applicationInfo)) {
            flag = 1;
        }

        return flag;
    }

    public static boolean isSystemApp(ApplicationInfo pApplicationInfo)
    {
        // Tests the lowest flag bit: flags 0x81 give true and 0x80 give false.
        return (pApplicationInfo.flags & 0x1) > 0;
    }

    private static List loadRecords(Context context)
    {
        List records = null;

        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String listJson = prefs.getString(prefKey, null);
        // A missing or empty value, or JSON that fails to parse, yields a new empty list, so
        // callers can add to the result directly.
        if (TextUtils.isEmpty(listJson))
        {
            records = new ArrayList();
        }
        else
        {
            try
            {
                records = PackageRecord.listFromJson(new JSONArray(listJson));
            }
            catch (JSONException e)
            {
                records = new ArrayList();
            }
        }

        return records;
    }

    private static boolean saveRecords(Context context, List list)
    {
        // A null or empty list is not written and returns false, so saving never clears the stored
        // array.
        if (list == null || list.size() <= 0) {
            return false;
        }

        boolean saved = false;
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Joins each record's JSON object text with commas inside brackets, so two records become
        // a two-element JSON array.
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            PackageRecord record = (PackageRecord) iterator.next();
            if (first) {
                sb.append(record.toString());
                first = false;
            } else {
                sb.append(",").append(record.toString());
            }
        }
        sb.append("]");
        String recordsJson = sb.toString();
        SharedPreferences.Editor editor = prefs.edit();
        // commit() writes synchronously and reports success. Only then is the INIT notification
        // sent, which marks the manager initialised and calls each listener's onInit.
        saved = editor.putString(prefKey, recordsJson).commit();
        if (saved) {
            notifyListeners(null, AppChangeType.ENUM_IA_INIT, false);
        }

        return saved;
    }

    private static PackageRecord findRecord(Context context, List list, String pkg)
    {
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                PackageRecord record = (PackageRecord) iterator.next();
                // TextUtils.equals tolerates null on either side, and the first matching record
                // wins.
                if (TextUtils.equals(pkg, record.packageName)) {
                    return record;
                }
            }
        }

        return null;
    }

    public static boolean saveRecord(Context context, String pkg, int versionCode)
    {
        if (pkg == null) {
            return false;
        }

        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List list = loadRecords(context);
        PackageRecord record = findRecord(context, list, pkg);
        // Updates or inserts: an existing record for pkg gets the new versionCode, otherwise a new
        // one is appended. For example, with a@1 stored, saveRecord(a, 2) leaves a@2 and no second
        // a. The list is never empty here, so saveRecords always attempts the write.
        if (record != null) {
            record.packageName = pkg;
            record.versionCode = versionCode;
        } else {
            record = new PackageRecord();
            record.packageName = pkg;
            record.versionCode = versionCode;
            list.add(record);
        }
        return saveRecords(context, list);
    }

    public static boolean hasRecord(Context context, String pkg)
    {
        List list = loadRecords(context);

        return list != null && findRecord(context, list, pkg) != null;
    }

    public static boolean hasRecordWithVersion(Context context, String pkg, long versionCode)
    {
        if (pkg != null)
        {
            List list = loadRecords(context);
            Iterator iterator = list.iterator();
            while (iterator.hasNext())
            {
                PackageRecord record = (PackageRecord) iterator.next();
                // Matches only when both the name and the exact version equal a stored record; the
                // long argument is compared with the stored int.
                if ((TextUtils.equals(pkg, record.packageName)) && (versionCode == record.versionCode))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
