/*
 * Web chrome client for the redemption page that answers JavaScript alerts without showing them
 * and reveals the page once loading passes half way.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RedemptionChromeClient extends WebChromeClient {

    final RedemptionActivity activity;

    RedemptionChromeClient(RedemptionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true ends the alert without a dialog, so the page's script
        // carries on.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The page is shown from 50% progress on. showContent can run again on each later
        // progress update.
        if (newProgress >= 50) {
            activity.webView.setVisibility(View.VISIBLE);
            activity.showContent();
        }
    }
}
