/*
 * Runnable posted by CoinWebViewBridge.beginCharge that asks the bridge's WebView to call the
 * page's window.clientBeginCharge function.
 */
package com.qihoo.gamehome.activity.coin;

import android.util.Log;

class ClientBeginChargeTask implements Runnable {


    final CoinWebViewBridge bridge;

    ClientBeginChargeTask(CoinWebViewBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.webView != null) {
            // The && chain stops when the page has no such function, and the try/catch wrapper
            // added next swallows script errors.
            String js = "window.clientBeginCharge && (typeof window.clientBeginCharge == 'function') && "
                    + "window.clientBeginCharge()";
            js = "javascript:try{" + js + "}catch(e){}";
            try {
                bridge.webView.loadUrl(js);
            } catch (Exception e) {
                Log.v("CoinClientCallWebViewInterface", e.getMessage());
            }
        }
    }

}
