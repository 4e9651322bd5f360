/*
 * Central source of server URLs and device query parameters for network requests. The final
 * endpoint strings are concatenated from ServerUrls bases once, at class initialization. The
 * getter methods instead concatenate on each call, so they pick up the current values of the
 * mutable static fields. init should run before device-dependent URLs are built: it fills
 * deviceParams, then loadDeviceInfo caches device identifiers, network type and screen size in
 * static fields. Until then those fields keep their defaults of null, zero or empty.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.qihoo.gamehome.config.ServerUrls;
import com.qihoo.gamehome.search.HardwareInfo;

import java.net.URLEncoder;

/**
 * Covers deprecated platform calls made in loadDeviceInfo, such as Display.getWidth and getHeight.
 */
@SuppressWarnings("deprecation")
public class AppConfig {
    /**
     * Read once from the running platform; the os and sv fragments both carry this level, e.g.
     * "&os=19" on API level 19.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static String osParam = "&os=" + sdkVersion;
    public static String svParam = "&sv=" + sdkVersion;
    public static String srcParam = "&src=gc";
    /**
     * Empty until loadDeviceInfo replaces it with the result of getScreenSizeParam.
     */
    public static String screenSizeParam = "";

    public static String storeHost = ServerUrls.openboxBackupUrl;
    public static String gameHost = ServerUrls.openboxCdnUrl;
    public static String downloadHost = ServerUrls.kuaidiApiUrl;

    public static final String webHost = ServerUrls.appsByCategoryUrl + "src=gc";
    /**
     * Built from srcParam's value at class initialization, so later changes to srcParam do not
     * reach it.
     */
    public static String filterPath = "gamecenter/filter?" + srcParam;
    public static String addFieldsUrl = ServerUrls.gcUrl + "gamecenter/pkgaddfields?src=gc";
    public static String appInfoPath = "mintf/getAppInfoByIds?src=gc&pname=";
    public static String packNamesPath = "mintf/getAppsByPackNames?src=gc";
    public static String openboxHost = "http://reviews.example";
    public static String baikeUrl = "http://votes.example/index.php?c=poll&a=addpoll";
    public static String messageUrl = ServerUrls.gameCenterCdnUrl + "addMessageByQT";

    private static String searchUrlPrefix = "http://stats.example/gamecenter/s.html?para=";
    private static String topAppsMd5Path = "html/gamecenter/topn2000md5.dat";
    private static String topAppsDataPath = "html/gamecenter/topn2000.dat";

    private static String cidParam = "&cid=2";
    /**
     * Empty until init fills it with URL-encoded model and cpu values; the suggest and search
     * getters splice it in as is.
     */
    private static String deviceParams = "";
    private static String gameSuggestPath = "AppStore/getGameSuggest";
    private static String gameSearchPath = "AppStore/gameSearch?";
    private static String recommendAppsPath = "Gamecenter/getRecmendApps?";
    private static String categoriesPath = "gamecenter/getCategories?";
    private static String appsByCategoryPath = "gamecenter/getAppsByCategory?";
    private static String appsByTopicPath = "gamecenter/getAppsByTopic?";
    private static String topicsPath = "gamecenter/getTopics?";

    /**
     * Templates with %s slots for String.format, filled in order: recPath with "42" and "1" ends
     * in "rec/?src=gc&count=5&id=42&rank=1".
     */
    public static final String recPath = ServerUrls.gameCenterCdnUrl + "rec/?src=gc&count=5&id=%s&rank=%s";
    public static final String appDetailSoftPath = ServerUrls.gameCenterCdnUrl + "appDetailInfo?src=gc&softid=%s&ver=%s";
    public static final String appDetailPath = ServerUrls.gameCenterCdnUrl + "appDetailInfo?src=gc&id=%s&ver=%s";

    /**
     * These are fixed at class initialization from the ServerUrls bases as they were at that
     * moment. Each ends with '?' or, for inviteSmsUrl, an open appid= parameter, so callers append
     * the rest of the query.
     */
    public static final String messageListUrl = ServerUrls.gameBoxApiBackupUrl + "message/getlist?";
    public static final String chatRoomUrl = ServerUrls.gameBoxApiBackupUrl + "message/getchatroom?";
    public static final String giftGroupUrl = ServerUrls.gameBoxApiBackupUrl + "message/getgiftgroup?";
    public static final String reportPkgUrl = ServerUrls.gameBoxApiUrl + "system/reportgamepkg?";
    public static final String chatGroupUrl = ServerUrls.gameBoxApiUrl + "4/message/getchatgroup?";
    public static final String chatListUrl = ServerUrls.gameBoxApiUrl + "4/message/getchatlist?";
    public static final String cleanAllUrl = ServerUrls.gameBoxApiBackupUrl + "message/cleanall?";
    public static final String walletShowUrl = ServerUrls.gameBoxApiUrl + "wallet/show?";
    public static final String friendDeleteUrl = ServerUrls.gameBoxApiBackupUrl + "3/friend/delete?";
    public static final String walletCollectUrl = ServerUrls.gameBoxApiUrl + "wallet/collect?";
    public static final String voiceDetailUrl = ServerUrls.gameBoxApiUrl + "5/voice/getdetail?";
    public static final String threadDelUrl = ServerUrls.gameBoxApiUrl + "4/voice/threaddel?";
    public static final String commentDelUrl = ServerUrls.gameBoxApiUrl + "4/voice/commentdel?";
    public static final String voicePlayUrl = ServerUrls.gameBoxApiUrl + "4/voice/play?";
    public static final String voiceCommentUrl = ServerUrls.gameBoxApiUrl + "5/voice/getcomment?";
    public static final String voiceNewCommentUrl = ServerUrls.gameBoxApiUrl + "5/voice/newcomment?";

    public static final String socialStatusUrl = ServerUrls.gameBoxApiBackupUrl + "3/user/socialstatus?";
    public static final String friendVisibleUrl = ServerUrls.gameBoxApiBackupUrl + "friend/getvisible?";
    public static final String inviteSmsUrl = ServerUrls.gameBoxApiBackupUrl + "system/getinvitesmstext?appid=";
    public static final String setVisibleUrl = ServerUrls.gameBoxApiBackupUrl + "friend/setvisible?";
    public static final String randFriendUrl = ServerUrls.gameBoxApiBackupUrl + "friend/getrand?";
    public static final String socialFriendsUrl = ServerUrls.gameBoxApiBackupUrl + "3/user/socialfriends?";
    public static final String rankAllTimeUrl = ServerUrls.gameBoxApiBackupUrl + "/rank/getalltime?";
    public static final String friendAllTimeScoreUrl = ServerUrls.gameBoxApiBackupUrl + "/3/friend/getwithalltimescore?";
    public static final String userInfoUrl = ServerUrls.gameBoxApiUrl + "5/user/getinfo?";
    public static final String setBackgroundUrl = ServerUrls.gameBoxApiUrl + "/3/user/setbackgroud?";
    public static final String userFeedUrl = ServerUrls.gameBoxApiUrl + "/3/user/getfeed?";

    public static final String voiceNotiUrl = ServerUrls.gameBoxApiUrl + "5/message/getvoicenoti?";
    public static final String voicePlaylistUrl = ServerUrls.gameBoxApiUrl + "5/voice/getplaylist?";
    public static final String newThreadUrl = ServerUrls.gameBoxApiUrl + "4/voice/newthread?";
    public static final String voiceUploadUrl = ServerUrls.gameBoxApiUrl + "5/voice/upload?";
    public static final String friendSuggestUrl = ServerUrls.gameBoxApiUrl + "5/friend/suggest?";


    public static final String launchTimeUrl = ServerUrls.gcBackupUrl + "gamecenter/lanchtime?";
    private static String failPageUrl = "http://stats.example/gamecenter/fail.html?para=";

    public static final String hotVoiceUrl = ServerUrls.gameBoxApiUrl + "4/voice/gethot?";
    public static final String voiceListUrl = ServerUrls.gameBoxApiUrl + "5/voice/getlist?";
    public static final String voiceConfUrl = ServerUrls.gameBoxApiUrl + "/4/voice/conf?";
    public static final String voiceUserListUrl = ServerUrls.gameBoxApiUrl + "5/voice/getuserlist?";
    public static final String voiceSoftListUrl = ServerUrls.gameBoxApiUrl + "5/voice/getsoftlist?";

    public static String recommendType2Path = "AppStore/getRecomendAppsBytype?type=2";
    public static String recommendType1Path = "AppStore/getRecomendAppsBytype?type=1";

    public static String ringPageUrl = "http://stats.example/box/ring.html?para=";
    public static String cPageUrl = "http://stats.example/box/c.html?para=";
    public static String statPageUrl = "http://stats.example/box/newstat.html?para=";

    public static String downloadManagerTag = "AndroidDownloadManager";

    /**
     * Device values cached by loadDeviceInfo; they stay null or zero if it has not run or failed
     * before reaching them.
     */
    private static String androidId = null;
    private static String deviceId = null;
    private static String networkType = null;
    private static String deviceModel = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private static int networkCode = 0;

    /**
     * Reads ServerUrls.gcUrl and filterPath at call time, not at class initialization.
     */
    public static String getFilterUrl() {
        return ServerUrls.gcUrl + filterPath;
    }

    public static String getUpdateUrl() {
        return ServerUrls.baseUrl + "AppStore/GameCenterUpdate?";
    }

    public static String getAppInfoUrl() {
        return gameHost + appInfoPath;
    }

    public static String getAppsByPackNamesUrl() {
        return storeHost + packNamesPath;
    }

    public static String getTopAppListUrl() {
        return ServerUrls.gameCenterCdnUrl + "getTopapplist?sv=" + sdkVersion + srcParam;
    }

    public static String getTopAppsMd5Url() {
        return ServerUrls.cdnUrl + topAppsMd5Path;
    }

    public static String getTopAppsDataUrl() {
        return ServerUrls.cdnUrl + topAppsDataPath;
    }

    /**
     * After init this yields gameHost + "AppStore/getGameSuggest?model=M&cpu=C&cid=2&src=gc".
     * Before init deviceParams is empty, so the query starts "?&cid=2".
     */
    public static String getGameSuggestUrl() {
        return gameHost + gameSuggestPath + "?" + deviceParams + cidParam + srcParam;
    }

    /**
     * gameSearchPath already ends with '?', so deviceParams follows it directly, whereas
     * getGameSuggestUrl adds its own '?'.
     */
    public static String getGameSearchUrl() {
        return ServerUrls.openboxBaseUrl + gameSearchPath + deviceParams + cidParam + srcParam;
    }

    /**
     * Any exception from encoding or HardwareInfo is swallowed silently, and loadDeviceInfo is
     * then skipped entirely, leaving every device field at its default.
     */
    public static void init(Context ctx) {
        try {
            // Both values are URL-encoded as UTF-8 so spaces or symbols cannot break the query;
            // e.g. a model "A B" becomes "A+B".
            deviceParams = String.format("model=%s&cpu=%s", URLEncoder.encode(Build.MODEL, "utf-8"), URLEncoder.encode(HardwareInfo.getHardware(ctx), "utf-8"));

            loadDeviceInfo(ctx);
        } catch (Exception e) {
        }
    }

    /**
     * For columnId 3 this returns ServerUrls.gcUrl + "Gamecenter/getRecmendApps?src=gc&fm=3".
     */
    public static String getRecommendUrl(int columnId) {
        return ServerUrls.gcUrl + recommendAppsPath + "src=gc" + "&fm=" + columnId;
    }

    public static String getCategoriesUrl() {
        return ServerUrls.gcUrl + categoriesPath + "src=gc";
    }

    public static String getAppsByCategoryUrl() {
        return ServerUrls.gcUrl + appsByCategoryPath + "src=gc";
    }

    public static String getAppsByTopicUrl() {
        return ServerUrls.gcUrl + appsByTopicPath + "src=gc";
    }

    public static String getTopicsUrl() {
        return ServerUrls.gcUrl + topicsPath + "src=gc";
    }

    public static String getFailPageUrl() {
        return failPageUrl;
    }

    /**
     * Matches case-insensitively and anywhere in the string. A url containing
     * "APPSTORE/GETRECOMENDAPPSBYTYPE?TYPE=1" returns true. A null url throws
     * NullPointerException.
     */
    public static boolean isAppStoreUrl(String url) {
        String appStoreUrl1 = recommendType1Path;
        String appStoreUrl2 = recommendType2Path;

        return url.toLowerCase().contains(appStoreUrl1.toLowerCase()) || url.toLowerCase().contains(appStoreUrl2.toLowerCase());
    }

    /**
     * All steps share one try, so the first exception stops the rest. Fields assigned before it
     * keep their new values, and later fields keep their previous ones. The failure is only
     * printed, never rethrown.
     */
    public static void loadDeviceInfo(Context ctx) {
        try {
            deviceModel = android.os.Build.MODEL;
            androidId = android.provider.Settings.System.getString(ctx.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
            String rawDeviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // The raw device id is kept only as its MD5 hex digest, which getDeviceId2 returns.
            deviceId = Md5Util.md5Hex(rawDeviceId);
            networkType = AppUtils.getNetworkType(ctx);
            networkCode = AppUtils.getNetworkCode(ctx);

            // Screen size is sampled from the default display on each call, and screenSizeParam is
            // recomputed from it right after.
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

            screenSizeParam = getScreenSizeParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId2() {
        return deviceId;
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static int getNetworkCode() {
        return networkCode;
    }

    public static String getAndroidId() {
        return androidId;
    }

    /**
     * Height comes before width: a screen 720 wide and 1280 high gives "&screen_size=1280x720". If
     * either side is not between 1 and 1999, the conditional yields null, which string
     * concatenation renders as "&screen_size=null".
     */
    public static String getScreenSizeParam() {
        return "&screen_size=" + (screenWidth > 0 && screenWidth < 2000 && screenHeight > 0 && screenHeight < 2000
                ? Integer.toString(screenHeight) + "x" + Integer.toString(screenWidth) : null);
    }
}
