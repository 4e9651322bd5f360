/*
 * Retry handler for SimpleWebView: with a network it reloads the page; without one it shows the
 * loading view and, 500 ms later, WebViewRetryRunnable switches to the no-data view.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.utils.AppUtils;

class WebViewRetryClickListener implements OnClickListener {

    final SimpleWebView webView;

    WebViewRetryClickListener(SimpleWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(webView)) {
            webView.reloadPage();
        } else {
            webView.showLoadingView();
            v.postDelayed(new WebViewRetryRunnable(this), 500);
        }
    }
}
