package com.qihoo.gamehome.search;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the search page's links in its own view; a page that fails to load is hidden, and
 * SearchWebChromeClient shows the view again once a page is half loaded.
 */
class SearchWebViewClient extends WebViewClient {
    final SearchWebView webView;

    SearchWebViewClient(SearchWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.webView.setVisibility(View.GONE);
    }
}
