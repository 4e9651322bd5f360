/*
 * Process-wide endpoint strings and flags, kept as mutable public static fields. Several fields
 * are built from others in the static initializer, so they capture the base values at class load.
 */
package com.qihoo.gamehome.config;

public class ServerUrls {
    static public String openboxBaseUrl = "http://apps.example/";
    static public String openboxCdnUrl = "http://cdn.apps.example/";
    static public String kuaidiApiUrl = "http://courier.example/intf.php?";
    static public String openboxBackupUrl = "http://apps.example/";
    /**
     * Built once at class load from openboxBaseUrl with fixed query values and a trailing "&" for
     * more parameters; reassigning openboxBaseUrl later does not change this string, nor cdnUrl or
     * baseUrl.
     */
    static public String appsByCategoryUrl = openboxBaseUrl + "mintf/getAppsByCategory?cid=" + 5 + "&csid=" + 101756 + "&";
    static public String careUploadUrl = "http://support.example/care/upload";
    static public String gameCenterCdnUrl = openboxCdnUrl + "gamecenter/";
    static public String cdnUrl = openboxCdnUrl;
    static public String baseUrl = openboxBaseUrl;
    static public boolean isDebug = false;
    static public int[] iconSizes = {9, 15, 21};
    static public String gameBoxApiUrl = "http://api.games.example/";
    static public String gameBoxApiBackupUrl = "http://api.games.example/";
    static public String gcUrl = "http://gc.apps.example/";
    static public String gcBackupUrl = "http://gc.apps.example/";
}
