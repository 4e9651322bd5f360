/*
 * Static helpers for an Android game-center client that cover package and version lookups, network
 * and storage checks, size and count formatting, download confirmation dialogs, app status
 * derivation, request signing and encryption, desktop shortcuts and a few preference flags. The
 * only shared state is one lazily created default SharedPreferences plus cached version code,
 * version name and cid strings, all of which init() clears. A download request runs from
 * startAppDownloadWithCallback or downloadPackage into checkNetworkThen, which reads
 * buildNetworkCheckResult and then either runs the Action at once or asks first through
 * showDownloadDialog. Signed requests go through buildSignedUrl or buildSignedParams: they add an
 * rkey pair, pass the pairs to signParams, encrypt the sign with the extra params through
 * encryptParams and desEncrypt, and write the base pairs onto the uri.
 */
package com.qihoo.gamehome.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Window;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.plugin.utils.SDKUtils;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.adapter.DownloadStartListener;
import com.qihoo.gamehome.c.http.network.MobileDataController;
import com.qihoo.gamehome.c.http.network.NetworkTypeDetector;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.prefs.AppSettings;
import com.qihoo.gamehome.utils.storage.ExternalStorage;
import com.qihoo.gamehome.utils.window.HardwareAccelState;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.apache.http.message.BasicNameValuePair;

public class AppUtils {
    /**
     * Lazily created default SharedPreferences used by getUserExpPlan, setUserExpPlan,
     * setLaunchStatus and isAutoCheckEnabled; whichever of them runs first supplies the context it
     * comes from, and init() sets it back to null.
     */
    private static SharedPreferences preferences;
    /**
     * Keys in the default SharedPreferences; when a key is absent, the reads for the user-exp-plan
     * and auto-check flags return true.
     */
    private static String userExpPlanKey = "pref_key_user_exp_plan";
    private static String launchStatusKey = "pref_key_launch_status";
    private static String autoCheckKey = "pref_key_auto_check";
    public static String gameCenterPackage = "com.qihoo.gamecenter";
    /**
     * Per-process caches, filled on first successful use and cleared by init(); later calls return
     * the stored string without asking PackageManager or the assets again.
     */
    private static String cachedVersionCode = null;
    private static String cachedVersionName = null;
    private static String cachedCid = null;
    public static String homeRecommendPageCountKey = "home_recommend_page_count";

    /**
     * Only asks the VM for a collection; System.gc gives no guarantee that one runs.
     */
    public static void collectGarbage() {
        System.gc();
    }

    /**
     * Counts of zero or below keep the fixed fallback text, counts under 10000 are shown exactly,
     * and larger counts are shown in whole ten-thousands with the remainder dropped by integer
     * division, e.g. 9999 gives "9999次下载" and 25999 gives "2万次下载".
     */
    public static String formatDownloadCount(long count) {
        String downloadHint = "居然没有登记";
        if (count > 0) {
            if (count < 10000) {
                downloadHint = String.format(Locale.getDefault(), "%d次下载", count);
            } else {
                long wcount = count / 10000;
                downloadHint = String.format(Locale.getDefault(), "%d万次下载", wcount);
            }
        }
        return downloadHint;
    }

    public static String getGameCenterDirectory() {
        // The trailing slash lets getGameCenterFilePath append a bare file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/360GameCenter/";
    }

    public static String getGameCenterFilePath(String fileName) {
        return getGameCenterDirectory() + fileName;
    }

    public static boolean isWifiConnected(Context context) {
        // Reports true while Wi-Fi is still connecting as well as when it is connected; a missing
        // ConnectivityManager or missing Wi-Fi info gives false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnectedOrConnecting();
        }
        return false;
    }

    public static void setWifiEnabledAsync(WeakReference<Context> contextWeakReference, boolean enabled) {
        // The weak reference is read once; if the context has been collected or there is no
        // WifiManager, nothing happens and no task is created.
        Context context = contextWeakReference.get();
        if (context != null) {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                // The switch itself is handed to a WifiToggleTask through execute().
                new WifiToggleTask(manager, enabled).execute();
            }
        }
    }

    public static boolean isUserExpPlanEnabled(Context context) {
        // Reads the live mobile-data state from MobileDataController rather than the stored flag
        // that getUserExpPlan returns.
        return new MobileDataController(context).isMobileDataEnabled();
    }

    public static void disableUserExpPlanAsync(WeakReference<Context> contextWeakReference, boolean enabled) {
        Context context = contextWeakReference.get();
        // Turns mobile data off through MobileDataController, but only while the referenced
        // context is still alive.
        if (context != null) {
            MobileDataController controller = new MobileDataController(context);
            controller.setMobileDataEnabled(false);
        }
    }

    /**
     * 判断网络是否可用，尽量使用该方法
     * @param context Context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            // Counts any network that is connected or connecting; a missing service, a null info
            // array or any Throwable gives false.
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.isConnectedOrConnecting()) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String uri) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            // The uri argument is a package name; getApplicationInfo throws NameNotFoundException
            // for an unknown package, which leaves installed false.
            installed = pm.getApplicationInfo(uri, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    public static String getCachedVersionName(Context context) {
        // Only a successful lookup is cached; on NameNotFoundException the method returns null and
        // leaves the cache empty, so the next call tries again.
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        try{
            cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return cachedVersionName;
    }

    public static String getDeviceId4(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDateTime(String dateString) {
        Date dateTime = null;
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                dateTime = format.parse(dateString);
            } catch (ParseException e) {
            }
        }
        return dateTime;
    }

    public static void applyImmersiveWindow(Window window) {
        // Only when DeviceInfo.isIceCreamSandwichOrLater() holds, and HardwareAccelState records
        // the change only when enableHardwareAcceleration reports success.
        if (DeviceInfo.isIceCreamSandwichOrLater()) {
            if (com.qihoo.gamehome.utils.window.WindowHardwareAcceleration.enableHardwareAcceleration(window)) {
                HardwareAccelState.enable();
            }
        }
    }

    public static boolean containsPackage(List list, String packageName) {
        // Each list element must be a ResolveInfo or the cast throws; package names are compared
        // ignoring case, the loop stops at the first match, and an empty list gives false.
        boolean findFlag = false;
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            ResolveInfo activityInfo = (ResolveInfo)iterator.next();
            findFlag = packageName.equalsIgnoreCase( activityInfo.activityInfo.packageName);
            if(findFlag) {
                break;
            }
        }

        return findFlag;
    }

    public static List queryHomeActivities(Context context) {
        List resolveInfo;
        PackageManager packageManager;
        packageManager = context.getPackageManager();
        // Finds every activity that answers a MAIN intent with the HOME category, i.e. the
        // installed home screens; the result pairs with containsPackage.
        Intent MHomeIntent = new Intent(Intent.ACTION_MAIN);
        MHomeIntent.addCategory(Intent.CATEGORY_HOME);
        resolveInfo = packageManager.queryIntentActivities(MHomeIntent, 0);
        return resolveInfo;
    }

    public static int getVersionCode(Context context, String pkgName) {
        // Stays -1 when the package is unknown or any other exception occurs, so callers can treat
        // -1 as "not installed".
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static String getCachedVersionCode(Context context) {
        // A failed lookup is cached too, as "-1", and is returned until init() clears the cache.
        if (cachedVersionCode == null) {
            cachedVersionCode = String.valueOf(getVersionCode(context, context.getPackageName()));
        }

        return cachedVersionCode;
    }

    public static String extractDigits(String versionString) {
        // Keeps only the characters '0' to '9' in order, e.g. "1.2.3-beta" becomes "123"; a string
        // with no digits yields "0", and a null argument throws.
        StringBuilder sb = new StringBuilder();
        int N = versionString.length();
        for (int i = 0; i < N; ++i) {
            char ch = versionString.charAt(i);
            if ((ch >= '0') && (ch <= '9')) {
                sb.append(ch);
            }
        }

        String result = sb.toString();

        if (result.length() <= 0)
            result = "0";

        return result;
    }

    public static String getPackageSignatureMd5(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        String sMd5 = null;
        try {
            // Hashes the text form of the first signature's bytes as Arrays.toString renders it
            // (like "[48, -126, ...]"), not the raw bytes; any failure, including an unknown
            // package, returns null.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            String s = Arrays.toString(packageInfo.signatures[0].toByteArray());
            sMd5 = md5(s).toLowerCase();
        } catch (Exception e) {
        }

        return sMd5;
    }

    /**
     * Writes the high nibble and then the low nibble of each byte as uppercase hex; masking before
     * the shift stops sign extension, so -1 gives "FF" and 0x3C gives "3C".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append(hexDigits[(bytes[i] & 0xF0) >>> 4]);
            stringBuilder.append(hexDigits[bytes[i] & 0xF]);
        }
        return stringBuilder.toString();
    }

    /**
     * The uppercase table makes md5 and generateRandomToken produce uppercase hex;
     * getPackageSignatureMd5 lowercases its result afterwards.
     */
    private final static char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5(String data) {
        // Starts as the input so that, if MD5 were unavailable, the original text is returned
        // unchanged instead of null.
        String result = data;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes to whatever
            // bytes that charset produces.
            algorithm.update(data.getBytes());
            byte[] bytes = algorithm.digest();
            result = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isValueMatch(Context context, String expectValue, String currentValue) {
        // Starts true, and only two non-null, non-empty values that differ turn it false; a null
        // or empty value on either side counts as a match.
        boolean isMatch = true;
        try {
            if (expectValue != null && currentValue != null && !"".equals(expectValue) && !"".equals(currentValue)) {
                if (!expectValue.equals(currentValue)) {
                    isMatch = false;
                }
            }
        } catch (Exception e) {
        }

        return isMatch;
    }

    public static int minOf(int... values) {
        boolean first = true;
        int minimum = 0;
        int valuesLength = values.length;
        // One value is returned directly; with two or more, the first pass seeds the minimum from
        // the first two values and later passes fold in the rest, e.g. (5, 3, 4) gives min(5,3)=3,
        // then 3, then min(3,4)=3.
        if (valuesLength == 1) {
            return values[0];
        }

        for (int i = 0; i < valuesLength; i++) {
            if (first) {
                minimum = Math.min(values[i], values[i + 1]);
                first = false;
                continue;
            }
            minimum = Math.min(minimum, values[i]);
        }

        return minimum;
    }

    public static String formatFileSize(Context context, long byteSize) {
        String result = "";
        // A null context returns the empty string; otherwise the context is not used.
        if (context == null) {
            return result;
        }

        // 转换成M
        float size = (byteSize * 1.0f / (1024 * 1024));
        String unit = "M";
        // Sizes above 900 MB are shown in G, e.g. 1073741824 bytes is 1024 MB and prints "1.00G",
        // while 5242880 bytes prints "5.00M".
        if (size > 900) {
            size = size / 1024;
            unit = "G";
        }

        if (size < 1) {
            // String.format without a locale uses the default locale, so the decimal separator
            // follows the device language.
            result = String.format("%.2f", size);
        } else if (size < 10) {
            result = String.format("%.2f", size);
        } else if (size < 100) {
            result = String.format("%.2f", size);
        } else {
            result = String.format("%.2f", size);
        }
        result = result + unit;
        return result;
    }

    public static String formatFileSizeNoUnit(Context context, long byteSize) {
        // Every "B" is removed from the platform's formatted text, e.g. a formatted "12 MB"
        // becomes "12 M".
        return Formatter.formatFileSize(context, byteSize).replaceAll("B", "");
    }

    public static boolean isSystemApp(Context context, String packageName) {
        boolean isSysApp = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // True only when the package is found and FLAG_SYSTEM is set; an unknown package
            // leaves it false.
            isSysApp = (packageInfo.packageName.equals(packageName)) &&
                       ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isSysApp;
    }

    /**
     * 文件大小是否超过可用容量
     * @param context
     * @param size
     * @return 超过可用容量时返回true
     */
    public static boolean exceedsAvailableSpace(Context context, long size) {
        if (ExternalStorage.isExternalStorageReady()) {
            // size is in bytes while both getAvailable helpers report KB, so the free amount is
            // multiplied by 1024 before the comparison.
            return size > getAvailableSdcardSpace(context) * 1024;
        } else {
            return size > getAvailableCacheSpace(context) * 1024;
        }
    }

    public static long getAvailableSdcardSpace(Context context) {
        // Returns free external storage in KB; 1024 is the fallback when the storage directory
        // path does not exist, and Long.MAX_VALUE is returned when storage is not ready.
        long sdcardAvailableSize = 1024L;
        if (ExternalStorage.isExternalStorageReady()) {
            File pathFile = Environment.getExternalStorageDirectory();
            if (pathExists(pathFile.getPath())) {
                StatFs stat = new StatFs(pathFile.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Block count times block size gives bytes, and the division turns it into KB,
                // e.g. 1000 free blocks of 4096 bytes give 4000.
                sdcardAvailableSize = availableBlocks * blockSize / 1024;
            }
        } else {
            return Long.MAX_VALUE;
        }
        return sdcardAvailableSize;
    }

    public static long getAvailableCacheSpace(Context context) {
        long availableSize = 1024L;
        File cacheFile = context.getCacheDir();
        // Measures the filesystem that holds the cache directory's parent, returning KB, or 1024
        // when that path is missing.
        if (pathExists(cacheFile.getParent())) {
            StatFs stat = new StatFs(cacheFile.getParent());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSize = availableBlocks * blockSize / 1024;
        }
        return availableSize;
    }

    public static boolean pathExists(String path) {
        // A null or empty path counts as not existing without touching the filesystem.
        return !TextUtils.isEmpty(path) && (new File(path)).exists();
    }

    public static boolean isDownloadAllowed(Context context) {
        // Always returns true, whatever the context.
        boolean isDownloadAllowed = true;
        return isDownloadAllowed;
    }

    public static Boolean getUserExpPlan(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Reads the stored flag, which defaults to true; isUserExpPlanEnabled instead asks
        // MobileDataController.
        return preferences.getBoolean(userExpPlanKey, true);
    }

    public static void setUserExpPlan(Context context, Boolean enable) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(userExpPlanKey, enable);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 获取CID
     */
    public static final String getCid(Context context) {
        if (cachedCid == null) {
            // readConfigValue returns "" rather than null when the key is missing, so even an
            // empty result is cached until init() runs.
            cachedCid = readConfigValue(context, "cid");
        }
        return cachedCid;
    }

    public static final String readConfigValue(Context context, String key) {
        // Scans the "conf" asset as UTF-8, one line at a time: lines starting with '#' are
        // skipped, text after a later '#' is dropped, and the line splits at the first '='.
        try {
            if (!TextUtils.isEmpty(key)) {
                InputStream inputStream = context.getResources().getAssets().open("conf");
                try {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String releaseString;
                while ((releaseString = in.readLine()) != null) {
                    String xString = releaseString.trim();
                    if (!xString.startsWith("#")) {
                        int idx = xString.indexOf('#');
                        if (idx >= 0)
                            xString = xString.substring(0, idx);

                        idx = xString.indexOf('=');
                        if (idx >= 0) {
                            // Both sides are trimmed and the key is compared ignoring case, e.g.
                            // "CID = 100 # note" matches "cid" with value "100"; the first
                            // matching line wins.
                            String equalsKey = xString.substring(0, idx).trim();
                            String value = xString.substring(idx + 1).trim();
                            if (key.equalsIgnoreCase(equalsKey))
                                return value;
                        }
                    }
                }
                } finally {
                    // The finally block closes the stream even when the loop returns early with a
                    // match.
                    try { inputStream.close(); } catch (IOException e) { }
                }
            }
        } catch (IOException e) {
        }

        // Reached for an empty key, a key that is not found, or an IOException while opening or
        // reading.
        return "";
    }

    public static Map buildNetworkCheckResult(Context context) {
        // Returns "map_key_errorcode" as -1 with no network or 0 otherwise, and "map_key_dialog",
        // which is non-null only on a non-Wi-Fi network with the not-on-Wi-Fi alert setting
        // enabled.
        Map result = new HashMap();
        int errorcode = 0;
        ConfirmDialog dialog = null;

        if (!isNetworkAvailable(context)) {
            errorcode = -1;
        } else {
            if (!isWifiConnected(context)) {
                if (AppSettings.isNotWifiAlertEnabled(context)) {
                    dialog = new ConfirmDialog(context);
                    dialog.setMessage(context.getString(R.string.setting_not_wifi_alert), context.getString(R.string.download_hint_content));
                    dialog.setCheckBoxText(context.getString(R.string.download_hint_checkbox), null);
                    // Only the cancel button is set here; showDownloadDialog adds the OK button
                    // and its action.
                    dialog.setLeftButton(context.getString(R.string.Cancel), null);
                }
            }
        }
        result.put("map_key_errorcode", errorcode);
        result.put("map_key_dialog", dialog);
        return result;
    }

    public static String getDownloadErrorText(Resources resources, int errorCode) {
        // Starts with the generic download error text, which stays for any code not listed; 492
        // maps to that same text explicitly.
        String hint = resources.getString(R.string.download_error);
        switch (errorCode) {
            case 495:
            case 496:
                hint = resources.getString(R.string.download_network_error);
                break;
            case 406:
                hint = resources.getString(R.string.download_not_acceptable);
                break;
            case 411:
                hint = resources.getString(R.string.download_length_required);
                break;
            case 412:
                hint = resources.getString(R.string.download_precondition_failed);
                break;
            case 493:
                hint = resources.getString(R.string.merge_error);
                break;
            case 490:
                hint = resources.getString(R.string.download_canceled);
                break;
            case 492:
                hint = resources.getString(R.string.download_error);
                break;
        }

        return hint;
    }

    public static boolean launchApp(Context context, String packageName) {
        // Returns false without starting anything when the package has no launcher activity.
        Intent intent = getLaunchIntent(context, packageName);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    // 获取启动某应用的intent
    public static Intent getLaunchIntent(Context context, String packageName) {
        // Restricting the query to one package and taking the first match picks that package's
        // launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        if (apps == null || apps.isEmpty()) {
            return null;
        }

        ResolveInfo app = apps.get(0);
        if (app == null) {
            return null;
        }

        ComponentName componentName = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.setComponent(componentName);
        // A new explicit intent is built from the match; FLAG_ACTIVITY_NEW_TASK lets startActivity
        // work from a non-Activity context, and RESET_TASK_IF_NEEDED brings an existing task back
        // to its root.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent1;
    }

    //桌面创建快捷方式
    public static void createShortcutIfNeeded(Context context) {
        try {
            // Creates the shortcut at most once: it is skipped when the launcher already lists the
            // app name or the stored flag is set, the flag is stored after the broadcast, and any
            // exception is swallowed.
            boolean isCreated = HomePrefs.isAutoShotcut(context);
            if (!hasShortcut(context, context.getString(R.string.app_name).trim()) && !isCreated) {
                createDesktopShortcut(context);
                HomePrefs.setAutoShotcut(context, true);
            }
        } catch (Exception e) {
        }
    }

    private static boolean hasShortcut(Context context, String shortName) {
        // Queries the launcher's favorites provider for rows whose title equals shortName; a null
        // cursor counts as no shortcut, and the cursor is closed before returning.
        String url = "content://com.android.launcher.settings/favorites?notify=true";
        Uri uri = Uri.parse(url);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri,
                new String[] { "title", "iconResource" }, "title=?",
                new String[] { shortName }, null);
        if (cursor != null) {
            boolean found = cursor.getCount() > 0;
            cursor.close();
            return found;
        }
        return false;
    }

    private static void createDesktopShortcut(Context context) {
        //创建快捷方式的Intent
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //添加快捷名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        //不允许重复创建
        shortcutIntent.putExtra("duplicate", false);

        Intent respondIntent = new Intent(Intent.ACTION_MAIN);
        respondIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName component = new ComponentName(context.getPackageName(), "com.qihoo.gamehome.activity.MainActivity");
        //设置快捷方式的component：当前程序包，启动当前程序时具体MainActivity
        respondIntent.setComponent(component);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);
        //设置快捷方式的图标
        Parcelable iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.gbox_icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        //发广播
        context.sendBroadcast(shortcutIntent);
    }

    public static SpannableStringBuilder buildHighlightText(Context context, String template, String replace, boolean bigFont) {
        // The span starts at the first '%' in the template and covers replace.length() characters,
        // so it is only right when that '%' is the placeholder, e.g. template "共%s个" with "12"
        // formats to "共12个" and colours positions 1 to 3.
        int pos = template.indexOf("%");
        String resultString = String.format(template, replace);
        SpannableStringBuilder resultSpannableString = new SpannableStringBuilder(resultString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_orange));
        resultSpannableString.setSpan(colorSpan, pos, pos + replace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bigFont) {
            // With bigFont the same range is also drawn at 1.5 times the normal text size.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            resultSpannableString.setSpan(sizeSpan, pos, pos + replace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return resultSpannableString;
    }

    public static Bitmap getAppIconBitmap(Context context, String appid) {
        Bitmap appIcon = null;
        // Returns null for an empty id or a package that is not found; the drawable's callback is
        // cleared after it is copied into the bitmap.
        if (!TextUtils.isEmpty(appid)) {
            try {
                Drawable drawable = getAppIconDrawable(context, appid);
                if (drawable != null) {
                    appIcon = BitmapUtils.drawableToBitmap(drawable);
                    drawable.setCallback(null);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appIcon;
    }

    public static Drawable getAppIconDrawable(Context context, String appid) throws PackageManager.NameNotFoundException {
        // Prefers the launch activity's own icon, then the application icon, and otherwise falls
        // back to PackageManager's default icon for the package.
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo;
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(appid);
            resolveInfo = packageManager.resolveActivity(intent, 0);
            Resources resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);

            if (resolveInfo.activityInfo.icon != 0) {
                return resources.getDrawable(resolveInfo.activityInfo.icon);
            }

            if (resolveInfo.activityInfo.applicationInfo.icon != 0) {
                return resources.getDrawable(resolveInfo.activityInfo.applicationInfo.icon);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException from getResourcesForApplication falls back to
            // getApplicationIcon, which can itself throw NameNotFoundException to the caller.
            return packageManager.getApplicationIcon(appid);
        } catch (Exception e) {
            // Any other failure, such as a package with no launch intent, is turned into
            // NameNotFoundException, so callers need only one catch.
            throw new PackageManager.NameNotFoundException();
        }

        return packageManager.getApplicationIcon(appid);
    }

    public static void startDownload(final Context context, String appId, String appName, boolean settingNotConfirm, boolean update) {
        // For updates, the running download is paused before the confirmation dialog appears.
        if (update) {
            DownloadManager.pauseDownload(context, appId);
        }

        // The ResultListener carries the update flag, context, appId and settingNotConfirm into
        // the dialog's dismiss handling.
        showCancelDownloadDialog(context, new ResultListener(update, context, appId, settingNotConfirm), appName);
    }

    private static void showCancelDownloadDialog(Context context, OnResultListener listener, String appName) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getString(R.string.cancel_download_notify),
                String.format(context.getResources().getString(R.string.cancel_download_name), appName));
        if (dialog != null) {
            // Both buttons get null click handlers; the outcome reaches the listener only through
            // the DismissListener wrapper when the dialog closes.
            dialog.setRightButton(context.getString(R.string.Ok), null);
            dialog.setLeftButton(context.getString(R.string.Cancel), null);
            dialog.setOnDismissListener(new DismissListener(listener));
            dialog.show();
        }
    }

    public static void startAppDownload(Context context, App app, boolean data, boolean update,
                                        String androidAppId, int userOffset, String status, String statIndex,
                                        String subTabName, boolean oneKeyUpdate) {
        // Overload that passes a null DownloadStartListener.
        startAppDownloadWithCallback(context, app, data, update, androidAppId, userOffset,
                status, statIndex, subTabName, oneKeyUpdate, null);
    }

    public static void startAppDownloadWithCallback(Context context, App app, boolean data, boolean update,
                                                    String androidAppId, int userOffset, String status,
                                                    String statIndex, String subTabName,
                                                    boolean oneKeyUpdate, DownloadStartListener downloadStartListener) {
        // The download is wrapped in a DownloadStartAction, and oneKeyUpdate becomes
        // checkNetworkThen's noDialogOnWifi flag.
        checkNetworkThen(context,
                new DownloadStartAction(downloadStartListener, app, statIndex, subTabName, context),
                oneKeyUpdate);
    }

    public static void downloadPackage(Context context, String packageName) {
        // Runs a CancelDownloadAction through the same network gate; with the flag false, nothing
        // is started while offline.
        checkNetworkThen(context, new CancelDownloadAction(context, packageName), false);
    }

    private static void checkNetworkThen(Context context, Action step, boolean noDialogOnWifi) {
        // Offline (-1) shows a toast for 3000 ms and goes on only when noDialogOnWifi is set; any
        // other result goes to showDownloadDialog.
        Map networkCheckResult = buildNetworkCheckResult(context);
        if ((Integer)networkCheckResult.get("map_key_errorcode") == -1) {
            CustomToast.show(context, R.string.download_network_error, 3000L);
            if (noDialogOnWifi) {
                showDownloadDialog(context, step);
            }
        } else {
            showDownloadDialog(context, step);
        }
    }

    private static void showDownloadDialog(Context context, Action step) {
        // Builds a fresh network check, so a dialog exists only on a non-Wi-Fi network with the
        // alert enabled; in every other case, offline included, the step runs at once.
        ConfirmDialog dialog = (ConfirmDialog) buildNetworkCheckResult(context).get("map_key_dialog");
        if (dialog != null) {
            ReportStub.setFlag(context, "dialog3g", false);
            // The "dialog3g" report flag is set before showing, and the step runs only when OK is
            // pressed, through DialogClickListener.
            dialog.setRightButton(context.getString(R.string.Ok), new DialogClickListener(dialog, context, step));
            dialog.show();
        } else {
            step.execute();
        }
    }

    public static AppState getAppStatus(Context context, DownloadInfo dArgs, App dTarget, String dFlag) {
        AppState res;
        int taskStatus;

        // With no DownloadInfo, -2 stands for "no task", and the installed-version comparison
        // decides between DOWNLOAD, UPDATE, MEARGEUPDATE and OPEN.
        if (dArgs != null) {
            taskStatus = dArgs.getStatus();
        } else {
            taskStatus = -2;
        }
        AppViewState appViewState = InstalledAppManager.loadAppInfo(context, dFlag);

        if (taskStatus == -2) {
            if (appViewState != null) {
                int existingVersionCode = appViewState.getInstalledVersion();
                long versionCode = dTarget.getVersionCode();
                // An older installed version means an update, a merge update when the installed
                // app's model says isMerge, e.g. installed 10 against target 12; an equal or newer
                // version gives OPEN, and dTarget must be non-null on this branch.
                if (existingVersionCode < versionCode) {
                    if (appViewState.getApp() != null && appViewState.getApp().isMerge()) {
                        res = AppState.MEARGEUPDATE;
                    } else {
                        res = AppState.UPDATE;
                    }
                } else {
                    res = AppState.OPEN;
                }
            } else {
                res = AppState.DOWNLOAD;
            }
        } else if (DownloadStatus.isWarningCode(taskStatus)) {
            res = AppState.DOWNLOADING;
        } else if (taskStatus == 190) {
            res = AppState.PENDING;
        } else if (DownloadStatus.isClientOrServerError(taskStatus)) {
            res = AppState.ERROR;
        } else if (DownloadStatus.isSuccessCode(taskStatus)) {
            // A successful download shows INSTALLING while DownloadManager.queryStatus reports 1
            // for the flag, and INSTALL otherwise.
            if (dArgs != null && DownloadManager.queryStatus(dFlag) == 1) {
                res = AppState.INSTALLING;
            } else {
                res = AppState.INSTALL;
            }
        } else if (taskStatus == 196) {
            res = AppState.PAUSING;
        } else if (DownloadStatus.isStatus193(taskStatus)) {
            res = AppState.PAUSED;
        } else {
            res = AppState.INVAILED;
        }

        return res;
    }

    public static String generateRandomId8() {
        // The first 8 hex characters of a fresh random token.
        String token = generateRandomToken();
        return token.substring(0, 8);
    }

    public static String generateRandomToken() {
        String token;
        try {
            // 16 random bytes give 32 uppercase hex characters; if SHA1PRNG is unavailable, the
            // current time in milliseconds is used as a decimal string.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            byte[] randomBytes = new byte[16];
            random.nextBytes(randomBytes);
            token = bytesToHex(randomBytes);
        } catch (NoSuchAlgorithmException e) {
            // Should NEVER be called
            token = Long.toString(System.currentTimeMillis());
        }

        return token;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String signParams(List params) {
        List formatedParams = new ArrayList();
        Iterator iterator = params.iterator();
        while (iterator.hasNext()) {
            BasicNameValuePair param = (BasicNameValuePair) iterator.next();
            // Each pair becomes its "name=value" text from BasicNameValuePair.toString before
            // sorting.
            formatedParams.add(param.toString());
        }

        // Sorting the strings makes the input order irrelevant, and the joined text has no
        // separators, e.g. [b=2, a=1] becomes "a=1b=2" before Md5Util.md5Hex.
        Collections.sort(formatedParams);
        StringBuilder unformatedSign = new StringBuilder();
        for (Iterator iterator1 = formatedParams.iterator(); iterator1.hasNext(); ) {
            String param = (String) iterator1.next();
            unformatedSign.append(param);
        }

        String result = unformatedSign.toString();

        String signed = Md5Util.md5Hex(result);

        return signed;
    }

    public static byte[] encryptParams(List params, String key) {
        StringBuilder sb = new StringBuilder();
        // Joins the pairs in list order as name=value with '&' and no URL encoding; the key
        // string's default-charset bytes serve as the DES key.
        for (int i = 0; i < params.size(); i++) {
            BasicNameValuePair param = (BasicNameValuePair) params.get(i);
            sb.append(param.getName() + "=" + param.getValue());
            if (i != params.size() - 1) {
                sb.append("&");
            }
        }
        return desEncrypt(sb.toString().getBytes(), key.getBytes());
    }

    /**
     * The same bytes are used as both the DES key and the CBC IV; null or empty input returns
     * null, and any cipher failure, such as an IV that is not 8 bytes, is swallowed and returns
     * null.
     */
    public static byte[] desEncrypt(byte[] plainText, byte[] iv) {
        byte[] encryptedData = null;
        try {
            if (plainText != null && plainText.length > 0) {
                IvParameterSpec ips = new IvParameterSpec(iv);
                SecretKeySpec tskey = new SecretKeySpec(iv, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, tskey, ips);
                encryptedData = cipher.doFinal(plainText);
            }
        } catch (Exception e) {

        }
        return encryptedData;
    }

    /**
     * Mirrors desEncrypt with the same key-as-IV setup; empty input or any failure, including bad
     * padding, returns null.
     */
    public static byte[] desDecrypt(byte[] plainText, byte[] iv) {
        byte[] encryptedData = null;
        try {
            if (plainText != null && plainText.length > 0) {
                IvParameterSpec ips = new IvParameterSpec(iv);
                SecretKeySpec tskey = new SecretKeySpec(iv, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, tskey, ips);
                encryptedData = cipher.doFinal(plainText);
            }
        } catch (Exception e1) {

        }
        return encryptedData;
    }

    /**
     * 组装好参数，把参数按照约定封装成url返回。
     */
    public static String buildSignedUrl(String uri, List baseParams, List pubParams, List signParams, String base64key) {
        // Changes the caller's baseParams by adding "rkey" and later "signid", so calling twice
        // with the same list adds those pairs twice.
        byte[] bkey = RsaUtil.decrypt(base64key.getBytes());
        String bs = new String(Base64.encode(bkey, 0));

        // rkey is added before signing, so the signature covers it together with any pubParams;
        // pubParams never appear in the URL itself.
        baseParams.add(new BasicNameValuePair("rkey", bs));

        String sign;
        if (pubParams == null || pubParams.isEmpty()) {
            sign = signParams(baseParams);
        } else {
            List totalParams = new ArrayList();
            totalParams.addAll(baseParams);
            totalParams.addAll(pubParams);
            sign = signParams(totalParams);
        }

        List data = new ArrayList();
        data.add(new BasicNameValuePair("sign", sign));
        if (signParams != null && !signParams.isEmpty()) {
            data.addAll(signParams);
        }

        // The sign pair and any signParams are encrypted together with the key string and encoded
        // to form signid, which is appended to baseParams.
        byte[] bsign = encryptParams(data, base64key);
        String bss = new String(Base64.encode(bsign, 0));
        baseParams.add(new BasicNameValuePair("signid", bss));

        StringBuilder requestUrl = new StringBuilder();
        // uri is used verbatim as the prefix, so it must already end with its own query separator.
        requestUrl.append(uri);
        int paramsSize = baseParams.size();

        for (int i = 0; i < paramsSize; i++) {
            // Empty values are written as a bare "name="; other values go through
            // URLEncoder.encode with the platform default charset.
            if (TextUtils.isEmpty(((BasicNameValuePair) baseParams.get(i)).getValue())) {
                requestUrl.append(((BasicNameValuePair) baseParams.get(i)).getName() + "=");
            } else {
                requestUrl.append(((BasicNameValuePair) baseParams.get(i)).getName() + "=" + URLEncoder.encode(((BasicNameValuePair) baseParams.get(i)).getValue()));
            }

            if (i != paramsSize - 1) {
                requestUrl.append("&");
            }
        }

        return requestUrl.toString();
    }

    /**
     * 尝试解密responseBody，如果解密成功，则返回解密完成的数据，
     * 否则尝试格式化的JSON数据，如果格式化的JSON数据失败，则返回原始数据。
     */
    public static String decryptJson(String responseBody, String key) {
        try {
            // Tries Base64 decoding and DES decryption first; if desDecrypt returns null,
            // constructing the String throws, which also leads to the fallback.
            byte[] data = Base64.decode(responseBody, 0);
            responseBody = new String(desDecrypt(data, key.getBytes()), "UTF-8");
        } catch (Exception e1) {
            try {
                // The fallback re-serialises text that parses as a JSON object; text that fails
                // both steps is returned unchanged.
                responseBody = new JSONObject(responseBody).toString();
            } catch (Exception e2) {

            }
        }

        return responseBody;
    }

    /**
     * 判断 手机上是否有 最上层Activity是 某个包名 ===》启动应用(是否在前台)
     *
     */
    public static boolean isAppInForeground(Context context) {
        boolean isTopActivity = false;
        //作用返回，检测当前手机正在运行的任务上有我们的应用程序，说明程序启动了，没有返回 false
        String packageName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is checked, and its top activity's package is compared
        // with this app's package ignoring case.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfoList) {
            if (taskInfo.topActivity.getPackageName().equalsIgnoreCase(packageName)) {
                isTopActivity = true;
                break;
            }
        }

        return isTopActivity;
    }

    public static void setLaunchStatus(Context context, Boolean isLaunched) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Stored synchronously under launchStatusKey in the shared preferences.
        editor.putBoolean(launchStatusKey, isLaunched);
        editor.commit();
    }

    public static void shareText(Context context, String subject, String shareText, String dialogTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        try {
            // Wraps the send intent in a chooser titled dialogTitle; if starting it fails for any
            // reason, a toast is shown instead.
            context.startActivity(Intent.createChooser(intent, dialogTitle));
        } catch (Exception e) {
            CustomToast.show(context, R.string.send_share_intent_error);
        }
    }

    /**
     * 晚上10点钟到晨7点钟，认为是夜间模式。
     */
    public static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Uses the local hour in the default time zone: 22:00 and later, or before 07:00, count as
        // night, so 06:59 is night and 07:00 is not.
        if (hour >= 22 || hour < 7) {
            return true;
        }
        return false;
    }

    public static String getCookie() {
        return SDKUtils.getCookie();
    }

    public static String getUserName(Context context, String gameName, String roleId, String serverId) {
        return SDKUtils.getUserName(context, gameName, roleId, serverId);
    }

    public static List buildSignedParams(String uri, List baseParams, List pubParams, List signParams, String base64key) {
        // Same signing steps as buildSignedUrl, but signid stays out of the URL and is returned
        // beside it as a "signid" pair after a "url" pair; baseParams still gains the rkey pair.
        List data = new ArrayList();

        byte[] bkey = RsaUtil.decrypt(base64key.getBytes());
        String bs = new String(Base64.encode(bkey, 0));

        baseParams.add(new BasicNameValuePair("rkey", bs));

        String sign;
        if (pubParams == null || pubParams.isEmpty()) {
            sign = signParams(baseParams);
        } else {
            List totalParams = new ArrayList();
            totalParams.addAll(baseParams);
            totalParams.addAll(pubParams);
            sign = signParams(totalParams);
        }

        List encryptSignParms = new ArrayList();
        encryptSignParms.add(new BasicNameValuePair("sign", sign));
        if (signParams != null && !signParams.isEmpty()) {
            encryptSignParms.addAll(signParams);
        }
        byte[] bsign = encryptParams(encryptSignParms, base64key);
        String bss = new String(Base64.encode(bsign, 0));

        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(uri);
        int paramsSize = baseParams.size();

        for (int i = 0; i < paramsSize; i++) {
            if (TextUtils.isEmpty(((BasicNameValuePair) baseParams.get(i)).getValue())) {
                requestUrl.append(((BasicNameValuePair) baseParams.get(i)).getName() + "=");
            } else {
                requestUrl.append(((BasicNameValuePair) baseParams.get(i)).getName() + "=" + URLEncoder.encode(((BasicNameValuePair) baseParams.get(i)).getValue()));
            }

            if (i != paramsSize - 1) {
                requestUrl.append("&");
            }
        }

        data.add(new BasicNameValuePair("url", requestUrl.toString()));
        data.add(new BasicNameValuePair("signid", bss));


        return data;
    }

    public static boolean isSameQid(Context context, String qid) {
        // True only for a non-empty qid while an account is logged in and the qid equals the one
        // stored under "qid".
        return !TextUtils.isEmpty(qid) && !AccountPrefs.isNotLoggedIn(context) && qid.equals(AccountPrefs.getString2(context, "qid"));
    }

    /**
     * Called once from the application's onCreate: each process starts with empty cached values.
     */
    public static void init() {
        // Clearing preferences makes the next preference access fetch the default
        // SharedPreferences again from its caller's context.
        preferences = null;
        cachedVersionCode = null;
        cachedVersionName = null;
        cachedCid = null;
    }

    public static boolean isAutoCheckEnabled(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Defaults to true when the key has never been written.
        return preferences.getBoolean(autoCheckKey, true);
    }

    /**
     * The ringer is silent or vibrate only.
     */
    public static boolean isMuted(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as not muted.
        return manager != null && manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * A phone or voice call is going on.
     */
    public static boolean isInCall(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return false;
        }
        int mode = manager.getMode();
        // MODE_IN_COMMUNICATION covers audio or video chats as well as regular phone calls.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE"...), or null without a network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : null;
    }

    /**
     * The network code of NetworkTypeDetector: 1 Wi-Fi, -1 none, 6 other, else the mobile kind.
     */
    public static int getNetworkCode(Context context) {
        NetworkTypeDetector detector = NetworkTypeDetector.getInstance();
        // The singleton is initialised again with the given context on every call before its type
        // is read.
        detector.init(context);
        return detector.getNetworkType().getType();
    }
}
