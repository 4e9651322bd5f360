/*
 * Chrome client for the information screen's WebView. The two console overrides only defer to
 * WebChromeClient. onProgressChanged posts message what 1 with the 0 to 100 progress to the
 * activity's handler, and InformationMessageHandler turns it into an updateProgress call on that
 * handler's looper.
 */
package com.qihoo.gamehome.activity.coin;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InformationChromeClient extends WebChromeClient {
    final CoinConsumeInformationActivity activity;
    InformationChromeClient(CoinConsumeInformationActivity activity) {
        this.activity = activity;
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
        activity.handler.obtainMessage(1, Integer.valueOf(newProgress)).sendToTarget();
    }
}
