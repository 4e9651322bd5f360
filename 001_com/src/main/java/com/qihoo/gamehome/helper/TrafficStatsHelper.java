/*
 * Reads per-app network byte counts from TrafficStats by resolving a package name to its uid;
 * getRxBytes gives received bytes and getTxBytes sent bytes.
 */
package com.qihoo.gamehome.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.qihoo.gamehome.utils.DeviceInfo;

/**
 * compute traffic monitor
 */
public class TrafficStatsHelper {
    public static long getRxBytes(Context context, String packname) {
        // Returns 0 when sdkVersion is below 8 and -1 when the package is not found. TrafficStats
        // itself may also return -1 when per-uid counts are unsupported.
        if (DeviceInfo.sdkVersion >= 8) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(packname, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
            if (ai != null) {
                return TrafficStats.getUidRxBytes(ai.uid);
            }
        }
        return 0;
    }

    public static long getTxBytes(Context context, String packname) {
        // Same flow as getRxBytes, with the same 0 and -1 results, but for sent bytes.
        if (DeviceInfo.sdkVersion >= 8) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(packname, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
            if (ai != null) {
                return TrafficStats.getUidTxBytes(ai.uid);
            }
        }
        return 0;
    }
}
