/*
 * WebView client for SimpleWebView that keeps navigation inside the same view and switches between
 * the content and no-data screens. onReceivedError sets pageLoaded and onPageFinished reads it:
 * when the flag is set the no-data view is shown, and when it is clear the content is shown.
 */
package com.qihoo.gamehome.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SimpleWebViewClient extends WebViewClient {

    final SimpleWebView webView;

    SimpleWebViewClient(SimpleWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Recording the URL first keeps webView.url in step with the page being loaded; returning
        // true tells WebView that the host has taken over this navigation.
        webView.url = url;
        webView.loadUrl(webView.url);

        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.pageLoaded = true;
        webView.showNoData();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.pageLoaded) {
            webView.showNoData();
        } else {
            webView.showContent();
        }

        // hand the page's HTML to the JavaScript bridge
        if (webView.webView != null) {
            webView.webView.loadUrl("javascript:window.webview.processContent(document."
                    + "getElementsByTagName('html')[0].innerHTML);");
        }
    }
}
