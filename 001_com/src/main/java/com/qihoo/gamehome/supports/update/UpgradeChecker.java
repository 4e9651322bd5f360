/*
 * Runs the client self-update check and hands newer versions to an UpgradeListener. check first
 * deletes a finished self-download that is already installed. It then starts a silent check when a
 * stored force-upgrade is pending, or, with auto-check on, when at least three days have passed
 * since the stored update time. startCheck builds the request URL and runs a WeakUpgradeTask that
 * holds the CheckTaskCallback only weakly. parseResponse turns server text into an UpgradeInfo,
 * and notifyListener forwards it unless detach has cleared the listener.
 */
package com.qihoo.gamehome.supports.update;

import android.app.ProgressDialog;
import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeChecker {
    
    /**
     * True for user-requested checks. It makes CheckTaskCallback show the progress dialog and the
     * failure notices.
     */
    boolean forced = false;
    protected boolean checking = false;
    /**
     * -1 means unset. startCheck substitutes the default processing message for forced checks.
     */
    protected int messageResId = -1;
    protected ProgressDialog progressDialog;
    
    WeakUpgradeTask checkTask;
    
    Context context;
    private UpgradeListener listener;

    /**
     * The strong reference to the current callback. WeakUpgradeTask holds only a WeakReference, so
     * without this field the callback could be collected before the task runs.
     */
    private TaskCallback callback;
    
    public UpgradeChecker(Context mContext, UpgradeListener mListener) {
		context = mContext;
		listener = mListener;
	}

	/**
     * 检查是否需要升级
     * 
     * @param mContext
     */
    public void check(Context mContext) {
        
        clearUpgradeFlag(mContext);
        
        if(UpgradeHelper.needForceUpgrade(mContext)){
            
            startCheck(false, null);
        } else {
        	if (AppUtils.isAutoCheckEnabled(mContext)) {
                long version = System.currentTimeMillis() / 1000;
                long updateTime = HomePrefs.getUpdateTime(mContext);
                // Math.abs makes a stored time in the future count the same as one in the past.
                // Example: now 1,000,000 s and stored 700,000 s give 300,000 s. That is at least
                // 259,200 s (three days), so a check starts.
                long time = Math.abs(version - updateTime);
                
                if(time >= 3 * 24 * 60 * 60){ // update check interval = 3 d
                    
                    startCheck(false, null);
                }
        	}
        }
    }

    public void detach() {
        this.listener = null;
    }
    
    public void startCheck(boolean forced, String launchTime) {
        
        this.forced = forced;
        this.checking = forced;
        if(forced){
        	// Keeps a positive resource id already set by a caller; otherwise it uses the default
        	// processing message.
        	messageResId = messageResId > 0 ? messageResId : R.string.processing_get_new_version;
        }
        
        String urlPath = UrlBuilder.buildSystemParams(context, launchTime);
		// Example: the prefix, then "vercode=" and 118, then "&m=..." and the other params. So the
		// update URL prefix must end with '?' or '&'.
		urlPath = AppConfig.getUpdateUrl() + "vercode=" + AppUtils.getAppVersionCode(context) + urlPath;
		callback = new CheckTaskCallback(this);
		checkTask = new WeakUpgradeTask(new WeakReference(callback));
		checkTask.execute(urlPath);
    }
    
    void notifyListener(UpgradeInfo info) {
        if (listener != null) {
            listener.onUpgradeInfo(info);
        }
    }
    
    /**
     * Returns an UpgradeInfo with errno -1 when no valid JSON or errno is found, and null when the
     * data array fails to parse. Any text before the first '{' is dropped.
     */
    UpgradeInfo parseResponse(String data) {
        
        UpgradeInfo info = new UpgradeInfo(this);
        int errno = -1;
        String realData = "";
        try {
            StringBuilder sb = new StringBuilder();
            // With no '{' at all, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException. That exception is not a JSONException, so it
            // propagates to the caller.
            if (!data.startsWith("{")) {
                sb.append(data.substring(data.indexOf("{")));
            } else {
                sb.append(data);
            }
            realData = sb.toString();
            JSONObject result = new JSONObject(realData);
            errno = Integer.parseInt(result.getString("errno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        info.errno = errno;
        // The data array is parsed only once errno was read. Each element overwrites the same
        // fields, so the last entry wins.
        if(info.errno != -1){
            try {
                JSONObject json = new JSONObject(realData);
                JSONArray data2 = json.getJSONArray("data");
                for (int i = 0; i < data2.length(); ++i) {
                    JSONObject pkg = (JSONObject) data2.opt(i);
                    info.versionName = pkg.getString("versionname");
                    info.versionCode = pkg.getInt("versioncode");
                    info.url = pkg.getString("url");// full apk url
                    info.message = pkg.getString("message");// notes

                    info.diffUrl = pkg.optString("download_url_diff","");// diff apk url
                    info.diffSize = pkg.optLong("size_diff",0);// diff apk size
                    info.md5 = pkg.optString("md5_o","");// native apk md5
                    // Defaults to 30,000,000 bytes when size_n is absent. This value feeds the
                    // free-space check in UpdateClickListener.
                    info.size = pkg.optLong("size_n",30*1000*1000);// target apk size
                    // Any non-zero is_force counts as a forced update.
                    info.forceUpdate = pkg.optInt("is_force",0) != 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing required key (versionname, versioncode, url or message) discards the
                // whole result.
                info = null;
            }
        }
        
        return info;
    }
    
    /**
     * Deletes the finished self-download only once the installed version is at least the
     * downloaded one. Otherwise the download is left in place.
     */
    private void clearUpgradeFlag(Context context) {
        
        DownloadInfo item = DownloadManager.getItem(context.getPackageName());
        if (item != null && DownloadStatus.isSuccessCode(item.getStatus())) {
            //已经下载完成, 不过是gamehome的下载或者升级guard产生的下载
            //检查版本号，是否已经更新成功，如果更新成功，需要删除此下载，否则可以继续申请游戏大厅升级
            AppBase base = item.item;
            if (base != null) {
                
                AppViewState installedInfo = InstalledAppManager.loadAppInfo(context, context.getPackageName());
        
                if(installedInfo != null 
                        && installedInfo.getInstalledVersion() >= ((App) base).getVersionCode()){
                    
                    // installed version equal or greater than remote version, delete download task and apk file
                    DownloadManager.deleteDownload(context, context.getPackageName(), false);
                }
            }
        }
    }        
}
