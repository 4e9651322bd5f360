/*
 * Keeps every navigation inside the activity and maps load results onto its views. An error sets
 * loading to true and shows the no-data view. Each finished page clears finishing, then shows no
 * data if loading is still set, or the content otherwise.
 */
package com.qihoo.gamehome.activity.coin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InformationWebViewClient extends WebViewClient {
    final CoinConsumeInformationActivity activity;
    InformationWebViewClient(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView's own navigation; the activity's loadUrl loads the URL
        // after it is stored as coinUrl.
        activity.coinUrl = url;
        activity.loadUrl(activity.coinUrl);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.finishing = false;
        activity.loading = true;
        activity.showNoData();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.finishing = false;
        if (activity.loading)
            activity.showNoData();
        else
            activity.showContent();
    }
}
