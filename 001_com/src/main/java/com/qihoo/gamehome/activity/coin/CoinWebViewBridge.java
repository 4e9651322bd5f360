/*
 * Holds the page's WebView and lets native code call the page by posting ClientBeginChargeTask or
 * DownloadStateUpdateTask, which run the JavaScript on the view's thread.
 */
package com.qihoo.gamehome.activity.coin;

import android.text.TextUtils;
import android.webkit.WebView;

// 调用H5页面的接口
public class CoinWebViewBridge {


    private final String tag = "CoinClientCallWebViewInterface";

    WebView webView = null;

    public CoinWebViewBridge(WebView view) {
        webView = view;
    }

    // 触发充值
    public void beginCharge() {

        if (null == webView) {
            return;
        }

        webView.post(new ClientBeginChargeTask(this));
    }

    /**
     * 通知H5更新下载状态
     *
     * @param type
     */
    public void updateDownloadState(String type) {

        // An empty state is dropped because the page call needs it as an argument.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        webView.post(new DownloadStateUpdateTask(this, type));
    }

}
