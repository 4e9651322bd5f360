/*
 * Tracks how each page load ends in the coin guide WebView. An error marks the fragment as failed
 * and shows its empty view, and each finished page either keeps that empty view or hides the
 * loading view. After every finish, it runs a script that passes the page's html innerHTML to the
 * bridge registered as window.webview.
 */
package com.qihoo.gamehome.activity.coin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GuideWebViewClient extends WebViewClient {
    final CoinConsumeGuideWebFragment fragment;
    GuideWebViewClient(CoinConsumeGuideWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        fragment.loadFailed = true;
        fragment.showEmpty();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.loadFailed)
            fragment.showEmpty();
        else
            fragment.hideLoading();
        if (fragment.webView != null)
            fragment.webView.loadUrl("javascript:window.webview.processContent(document.getElementsByTagName('html')[0].innerHTML);");
    }
}
