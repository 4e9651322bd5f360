/*
 * Lets a WebView page ask the native side to open a coin URL, show the coin button, copy data,
 * update the coin count or begin a download, and ask how far a game's install or download has got.
 * The request methods put their arguments in a CoinMessage and post it to the handler given at
 * construction, with what codes 301 to 305, so the handler's thread does the work rather than the
 * thread WebView uses for interface calls. GetGameSetupState instead answers at once from the
 * installed-app and download records.
 */
package com.qihoo.gamehome.activity.coin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.utils.InstalledAppManager;

public class CoinBridge {
    /**
     * Target of every request; while it is null, each request method except GetGameSetupState
     * returns without doing anything.
     */
    Handler handler = null;

    /**
     * Read only by GetGameSetupState, which returns -1 while it is null.
     */
    Context context = null;

    public CoinBridge(Context c, Handler h) {
        this.context = c;
        this.handler = h;
    }

    /**
     * A null or empty url drops the request; type and data pass through unchecked, and the
     * CoinMessage travels as obj of a what-301 message.
     */
    @JavascriptInterface
    public void OpenCoinUrl(final int type, final String url, final String data) {
        if (TextUtils.isEmpty(url) || null == this.handler) {
            return;
        }

        CoinMessage msg = new CoinMessage(this);
        msg.type = type;
        msg.url = url;
        msg.data = data;

        Message message = this.handler.obtainMessage(301);
        message.obj = msg;
        this.handler.sendMessage(message);
    }

    /**
     * Unlike the other requests, data may be null or empty here; it still goes out as what 302.
     */
    @JavascriptInterface
    public void ShowCoinButton(final int type, final String data) {
        if (null == this.handler) {
            return;
        }

        CoinMessage msg = new CoinMessage(this);
        msg.type = type;
        msg.data = data;

        Message message = this.handler.obtainMessage(302);
        message.obj = msg;
        this.handler.sendMessage(message);
    }

    /**
     * Empty or null data drops the request; otherwise data alone is sent as what 303.
     */
    @JavascriptInterface
    public void CopyCoinData(final String data) {
        if (TextUtils.isEmpty(data) || null == this.handler) {
            return;
        }

        CoinMessage msg = new CoinMessage(this);
        msg.data = data;

        Message message = this.handler.obtainMessage(303);
        message.obj = msg;
        this.handler.sendMessage(message);
    }

    /**
     * The count travels in arg1 of a what-304 message that carries no obj.
     */
    @JavascriptInterface
    public void UpdateCoinCounts(final int count) {
        if (null == this.handler) {
            return;
        }
        Message message = this.handler.obtainMessage(304);
        message.arg1 = count;
        this.handler.sendMessage(message);
    }

    /**
     * Returns -1 for empty arguments or no matching record, and 102 when the installed version is
     * at least version. Otherwise the download entry decides: status 200 gives 101; 193, 196 or
     * 495 give 103; 190, 192 or 197 give the percent done; any other status gives 104 if an older
     * version is installed. Example: 25 of 100 MB with status 192 gives 0.25 * 100 = 25.
     */
    @JavascriptInterface
    public int GetGameSetupState(final String packagename, final String version){
        int ret = -1;
        if(TextUtils.isEmpty(packagename) || TextUtils.isEmpty(version) || context == null) {
            return ret;
        }
        AppViewState state = InstalledAppManager.loadAppInfo(context, packagename);
        // version is parsed only when the app is installed; text that is not a whole number then
        // throws NumberFormatException.
        if( null != state && state.getInstalledVersion() >= Integer.valueOf(version)) {
            ret = 102;
            return ret;
        }else {
            DownloadInfo downloadInfo = DownloadManager.getItem(packagename);
            if (downloadInfo != null) {
                int status = downloadInfo.getStatus();
                if (status == 200) {
                    ret = 101;
                } else if (status == 193 || status == 196) {
                    ret = 103;
                } else if (status == 495) {
                    ret = 103;
                } else if (status == 190 || status == 192 || status == 197) {
                    // Float division keeps the fraction; integer division would give 0 until the
                    // download completed.
                    float progress = (float) downloadInfo.getCurrentBytes() / downloadInfo.getTotalBytes();
                    ret = (int) (progress * 100);
                } else {
                    // Other statuses fall back to the same upgrade check used when there is no
                    // download entry.
                    if( null != state && state.getInstalledVersion() < Integer.valueOf(version)) {
                        ret = 104;
                    }
                }
            } else if( null != state && state.getInstalledVersion() < Integer.valueOf(version)) {
                ret = 104;
            }
        }
        return  ret;
    }

    /**
     * Empty or null data drops the request; otherwise data goes out as what 305.
     */
    @JavascriptInterface
    public void BeginDownLoad(final String data) {
        if (TextUtils.isEmpty(data) || null == this.handler) {
            return;
        }

        CoinMessage msg = new CoinMessage(this);
        msg.data = data;

        Message message = this.handler.obtainMessage(305);
        message.obj = msg;
        this.handler.sendMessage(message);
    }

}
