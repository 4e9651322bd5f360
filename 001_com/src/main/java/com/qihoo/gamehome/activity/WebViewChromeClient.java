/*
 * Chrome client for SimpleWebView that leaves alerts and console messages to the default
 * WebChromeClient handling. Its one addition is in onProgressChanged, which posts the new progress
 * through SimpleWebView's handler so that WebViewHandler applies it on the handler's thread.
 */
package com.qihoo.gamehome.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    final SimpleWebView webView;

    WebViewChromeClient(SimpleWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Deprecated
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Code 1 must match WebViewHandler's check, and the int is boxed into an Integer as the
        // message object.
        webView.handler.obtainMessage(1, newProgress).sendToTarget();
    }
}
