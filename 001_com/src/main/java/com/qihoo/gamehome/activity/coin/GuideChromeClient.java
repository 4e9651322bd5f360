/*
 * Chrome client for the coin guide WebView that forwards load progress to the fragment. Every
 * override except onProgressChanged only calls the WebChromeClient default. onProgressChanged
 * posts message what 1 with the 0 to 100 progress value to the fragment's handler.
 * GuideMessageHandler then calls updateProgress on that handler's looper, so the progress bar is
 * not touched from the callback itself.
 */
package com.qihoo.gamehome.activity.coin;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GuideChromeClient extends WebChromeClient {
    final CoinConsumeGuideWebFragment fragment;
    GuideChromeClient(CoinConsumeGuideWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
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

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.handler.obtainMessage(1, Integer.valueOf(newProgress)).sendToTarget();
    }
}
