/*
 * Lets a detail WebView page query a game's install and download state, start or resume its
 * download, and pass picture, scroll, comment, login and topic-list events to a DetailCallback.
 * downloadApp reads an app description in JSON, then launches the installed game, resumes an
 * existing download entry or starts a new download built from the JSON fields. The callback
 * methods do nothing, and isUserLogin returns false, until a callback is set through the
 * two-argument constructor or setCallBack.
 */
package com.qihoo.gamehome.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailJsBridge {
    private Activity activity;
    private DetailCallback callback;
    /**
     * Baseline page offset for setScrollTop; -1 means none has been recorded yet.
     */
    private int scrollTop = -1;


    protected DetailJsBridge(Activity activity) {
        this.activity = activity;
    }

    public DetailJsBridge(Activity activity, DetailCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Invalid JSON is swallowed without effect. A missing version_code becomes -1, so any
     * installed copy counts as current and is launched; a missing pname becomes an empty package
     * name.
     */
    @JavascriptInterface
    public void downloadApp(String appMsg) {
        try {
            JSONObject json = new JSONObject(appMsg);
            String pkgName = json.optString("pname", "");
            int versionCode = json.optInt("version_code", -1);
            AppViewState state = InstalledAppManager.loadAppInfo(getContext(), pkgName);
            //APP存在
            if (state != null && state.getInstalledVersion() >= versionCode) {
                AppUtils.launchApp(getContext(), pkgName);
            }
            else {
                // for DM
                if (state == null) {
                    // Not installed but present in the download manager: only status 200 calls
                    // startDownload, and any other status leaves the entry alone.
                    DownloadInfo info = DownloadManager.getItem(pkgName);
                    if (info != null) {
                        if (info.getStatus() == 200) {
                            DownloadManager.startDownload(getContext(), pkgName);
                        }
                        return;
                    }
                }
                String oper = "1";
                if (state != null &&
                        state.getInstalledVersion() < versionCode) {
                    oper = "2";
                }
                // Absent string fields stay null, an absent apk_sizes gives size 0 and an absent
                // soft_id an empty id.
                App app = new App();
                app.setDownloadUrl(json.optString("download_urls", null));
                app.setTitle(json.optString("soft_name", null));
                app.setLabel(json.optString("soft_name", null));
                app.setPackageName(pkgName);
                app.setVersionCode(versionCode);
                app.setVersionName(json.optString("version_name", null));
                app.setIconUrl(json.optString("logo_url_48", null));
                app.setSize(json.optLong("apk_sizes", 0));
                app.setId(json.optString("soft_id", ""));

                AppUtils.startAppDownload(getContext(), app, true, false, "01", -1, "01", oper, "800229x", false);
            }
        } catch (JSONException e) {
        }
    }

    private Context getContext() {
        return activity;
    }

    /**
     * Returns 0 when the package is not installed.
     */
    @JavascriptInterface
    public int getVersionCode(String packageName) {
        int versionCode = 0;
        AppViewState state = InstalledAppManager.loadAppInfo(getContext(), packageName);
        if (state != null) {
            versionCode = state.getInstalledVersion();
        }
        return versionCode;
    }

    /**
     * isDownloading and isDownloadSuccess split an existing entry by DownloadStatus.isCompleted;
     * with no entry both return false.
     */
    @JavascriptInterface
    public boolean isDownloading(String packageName) {
        DownloadInfo info = DownloadManager.getItem(packageName);
        if (info != null && !DownloadStatus.isCompleted(info.getStatus())) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean isDownloadSuccess(String packageName) {
        DownloadInfo info = DownloadManager.getItem(packageName);
        if (info != null && DownloadStatus.isCompleted(info.getStatus())) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean isInstalled(String packageName) {
        AppViewState state = InstalledAppManager.loadAppInfo(getContext(), packageName);
        return state != null;
    }

    /**
     * Splits on the pipe character, so "a.jpg|b.jpg" yields two URLs; index is passed through
     * unchanged.
     */
    @JavascriptInterface
    public void showBigPics(String picUrls, int index) {
        if (callback != null) {
            callback.onShowBigPics(picUrls.split("\\|"), index);
        }
    }

    /**
     * The first call only records the baseline. Later calls report a third of the distance moved
     * up since the baseline, truncated toward zero, and move the baseline by exactly that many
     * thirds so leftover pixels carry over. Example: baseline 100, yPos 91 gives delt 3 and
     * baseline 91; then yPos 89 gives 2 / 3 = 0, so no callback and the baseline stays 91.
     */
    @JavascriptInterface
    public void setScrollTop(int yPos) {
        if (callback != null) {
            if (scrollTop != -1) {
                int delt = (scrollTop - yPos) / 3;
                if (Math.abs(delt) >= 1) {
                    callback.onScrollChanged(yPos, delt);
                    scrollTop -= delt * 3;
                }
            } else {
                scrollTop = yPos;
            }
        }
    }

    public void setCallBack(DetailCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void gotoSetComment() {
        if (callback != null) {
            callback.onGotoSetComment();
        }
    }

    @JavascriptInterface
    public boolean isUserLogin() {
        return (callback != null ? callback.isUserLogin() : false);
    }

    @JavascriptInterface
    public void startOneGameTopicList() {
        if (callback != null) {
            callback.onStartTopicList();
        }
    }

}
