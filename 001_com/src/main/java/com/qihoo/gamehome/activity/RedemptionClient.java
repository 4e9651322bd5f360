package com.qihoo.gamehome.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of RedemptionActivity: links leave for the system browser, and a page that fails to
 * load shows the no-data view.
 */
class RedemptionClient extends WebViewClient {

    final RedemptionActivity activity;

    RedemptionClient(RedemptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.openInBrowser(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showNoData();
    }
}
