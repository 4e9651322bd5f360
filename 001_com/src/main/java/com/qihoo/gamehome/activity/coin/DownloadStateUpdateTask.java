/*
 * Runnable posted by CoinWebViewBridge.updateDownloadState that passes a state string to the
 * page's window.clientUpdateDownloadStateInCoin function through a javascript: URL.
 */
package com.qihoo.gamehome.activity.coin;

import android.util.Log;

// 通知H5下载状态
class DownloadStateUpdateTask implements Runnable {

    final CoinWebViewBridge bridge;

    final String state;


    DownloadStateUpdateTask(CoinWebViewBridge bridge, String state) {
        this.bridge = bridge;
        this.state = state;
    }

    @Override
    public void run() {
        if (bridge.webView != null) {
            // The state is inserted unquoted, so it must already be a valid JavaScript expression,
            // such as the JSON text forwarded by forwardDownloadState.
            String js = "window.clientUpdateDownloadStateInCoin && (typeof "
                    + "window.clientUpdateDownloadStateInCoin == 'function') && "
                    + "window.clientUpdateDownloadStateInCoin(" + state + ")";
            js = "javascript:try{" + js + "}catch(e){}";

            try {
                bridge.webView.loadUrl(js);
            } catch (Exception e) {
                Log.v("CoinClientCallWebViewInterface", e.getMessage());
            }
        }
    }
}
