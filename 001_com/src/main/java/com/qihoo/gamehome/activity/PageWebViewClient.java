package com.qihoo.gamehome.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of CompensateActivity: remembers the page being loaded as currentUrl, so a retry
 * loads it again, and shows the no-data view when the page fails to load.
 */
class PageWebViewClient extends WebViewClient {
    final CompensateActivity activity;

    PageWebViewClient(CompensateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showNoData();
    }
}
