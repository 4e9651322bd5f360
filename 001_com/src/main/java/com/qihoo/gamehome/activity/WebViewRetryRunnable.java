/*
 * Delayed step of an offline retry: it reaches SimpleWebView through the listener that posted it
 * and shows the no-data view.
 */
package com.qihoo.gamehome.activity;

class WebViewRetryRunnable implements Runnable {

    final WebViewRetryClickListener listener;

    WebViewRetryRunnable(WebViewRetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.webView.showNoData();
    }
}
