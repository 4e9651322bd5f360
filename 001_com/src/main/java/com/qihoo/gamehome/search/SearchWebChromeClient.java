/*
 * Chrome client for the search web view that reveals the view once loading is half done and
 * answers page alerts without a dialog.
 */
package com.qihoo.gamehome.search;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SearchWebChromeClient extends WebChromeClient {
    final SearchWebView webView;

    SearchWebChromeClient(SearchWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // From 50 percent on, every progress call sets the view visible again, which has no
        // further effect.
        if (newProgress >= 50) {
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true tells WebView the alert is handled, so no dialog is shown
        // and the page script continues.
        result.confirm();
        return true;
    }
}
