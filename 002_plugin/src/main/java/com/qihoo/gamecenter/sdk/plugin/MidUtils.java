package com.qihoo.gamecenter.sdk.plugin;

import android.os.Build;

/**
 * The device id (mid) sent with account requests, made from the IMEI the same way as
 * LoginUtils makes it for registration.
 */
final class MidUtils {

    static String fromImei(String imei) {
        if (imei == null) {
            imei = "none imei";
        }
        return PluginUtils.md5(imei + Build.VERSION.RELEASE).toLowerCase();
    }
}
