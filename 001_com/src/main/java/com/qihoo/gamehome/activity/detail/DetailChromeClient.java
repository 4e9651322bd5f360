/*
 * Forwards WebView load progress to the fragment's handler as message 1 carrying the percentage,
 * so updateProgress runs on the handler's thread rather than inside the callback. Both
 * console-message overrides only defer to the default behaviour.
 */
package com.qihoo.gamehome.activity.detail;

import android.annotation.TargetApi;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailChromeClient extends WebChromeClient {
    final AppDetailFragment fragment;

    DetailChromeClient(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    @TargetApi(8)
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
        this.fragment.handler.obtainMessage(1, Integer.valueOf(newProgress)).sendToTarget();
    }
}
