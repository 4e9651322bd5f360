/*
 * Handler that takes progress messages with code 1 from WebViewChromeClient, unboxes the Integer
 * payload and calls updateProgress; other codes get only the default handling.
 */
package com.qihoo.gamehome.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {

    final SimpleWebView webView;

    WebViewHandler(SimpleWebView webView) {
        this.webView = webView;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int progress = (Integer) msg.obj;
            webView.updateProgress(progress);
        }
        super.handleMessage(msg);
    }
}
