/*
 * On a page load error, replaces the WebView content with an empty HTML page and sends message 3
 * to the fragment's handler, which shows the retry view.
 */
package com.qihoo.gamehome.activity.detail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final AppDetailFragment fragment;

    DetailWebViewClient(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.fragment.webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.fragment.handler.sendEmptyMessage(3);
    }
}
