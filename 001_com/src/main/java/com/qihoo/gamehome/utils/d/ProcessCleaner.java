/*
 * Stops background processes of installed packages and reads total and available memory.
 * killBackgroundApps walks every installed package and skips empty names, a fixed name prefix,
 * home-screen launchers and a per-model protected list. It kills or restarts the rest through
 * ActivityManager, depending on the SDK level. readMemoryInfo pairs MemTotal from /proc/meminfo
 * with ActivityManager's available memory, both in kB. The methods share no state, and each call
 * queries the system again.
 */
package com.qihoo.gamehome.utils.d;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gamehome.utils.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessCleaner {

    @SuppressLint("NewApi")
    @TargetApi(5)
    public static int killBackgroundApps(Context context) {
        int result = 0;
        try {
            List<ResolveInfo> homeActivities = queryHomeActivities(context);
            PackageManager pm = context.getPackageManager();
            ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<PackageInfo> pkgList = pm.getInstalledPackages(0);
            for (int i = 0; i < pkgList.size(); ++i) {
                PackageInfo info = pkgList.get(i);
                if (TextUtils.isEmpty(info.packageName) || info.packageName.startsWith("com.qihoo")
                        || isHomePackage(homeActivities, info.packageName) || isProtectedPackage(info.packageName))
                    continue;
                // SDK 8 and up use killBackgroundProcesses; older versions use restartPackage
                // instead.
                if (DeviceInfo.sdkVersion >= 8) {
                    activityManager.killBackgroundProcesses(info.packageName);
                } else {
                    String sUID = info.sharedUserId;
                    // Packages sharing a system user id are not restarted, but still counted
                    if (sUID == null
                            || !(sUID.equalsIgnoreCase("android.uid.system")
                                    || sUID.equalsIgnoreCase("android.uid.shared")
                                    || sUID.equalsIgnoreCase("android.uid.phone")
                                    || sUID.equalsIgnoreCase("com.google.uid.shared") || sUID
                                        .equals("android.media"))) {
                        activityManager.restartPackage(info.packageName);
                    }
                }
                ++result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lists the activities that answer MAIN with category HOME, that is, the installed launchers,
     * so the kill pass passes over their packages.
     */
    private static List<ResolveInfo> queryHomeActivities(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        return packageManager.queryIntentActivities(intent, 0);
    }

    private static boolean isHomePackage(List<ResolveInfo> homeActivities, String pkgName) {
        boolean result = false;
        // Compares against each launcher's package without regard to case and stops at the first
        // match; an empty list gives false.
        for (ResolveInfo homeInfo : homeActivities) {
            result = pkgName.equalsIgnoreCase(((homeInfo.activityInfo)).packageName);
            if (result)
                break;
        }
        return result;
    }

    /**
     * Returns {MemTotal kB, available kB}. For example, MemTotal 2048000 and availMem 524288000
     * bytes give {2048000, 512000}. Returns null if the file can't be opened or read, or if either
     * value isn't positive.
     */
    public static int[] readMemoryInfo(Context context) {
        int[] result = null;
        int totalMemory = 0;
        BufferedReader bReader = null;
        try {
            String filePath = "/proc/meminfo";
            FileReader fReader = new FileReader(filePath);
            bReader = new BufferedReader(fReader);
            while (true) {
                String line = bReader.readLine();
                // A null line (end of file) or an empty line ends the scan.
                if (TextUtils.isEmpty(line))
                    break;
                // Splits a line such as "MemTotal:   2048000 kB" into "MemTotal:", "2048000" and
                // "kB".
                String[] strItems = line.split("\\s+");
                if (strItems[0].startsWith("MemTotal")) {
                    // A non-numeric field throws NumberFormatException, which is not caught here
                    // and reaches the caller.
                    totalMemory = Integer.valueOf(strItems[1]).intValue();
                }
            }
            ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memoryInfo);
            // bytes to kB, matching the MemTotal unit
            int availMemory = (int) (memoryInfo.availMem >> 10);
            // Stays null if no MemTotal line was found, since totalMemory is then still 0.
            if (availMemory > 0 && totalMemory > 0) {
                result = new int[] { totalMemory, availMemory };
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Only one device model has protected packages; on any other model nothing counts as
     * protected.
     */
    private static boolean isProtectedPackage(String pkgName) {
        boolean isSony = Build.MODEL.equalsIgnoreCase("LT18i");
        if (!isSony)
            return false;
        return (pkgName.equalsIgnoreCase("com.sonyericsson.advancedwidget.timescape") || pkgName.equalsIgnoreCase("com.sonyericsson.advancedwidget.photo")
                || pkgName.equalsIgnoreCase("com.android.providers.downloads.ui") || pkgName.equalsIgnoreCase("com.android.providers.media")
                || pkgName.equalsIgnoreCase("com.android.providers.drm") || pkgName.equalsIgnoreCase("com.android.providers.downloads") || pkgName
                .equalsIgnoreCase("com.sonyericsson.advancedwidget.music"));
    }
}
