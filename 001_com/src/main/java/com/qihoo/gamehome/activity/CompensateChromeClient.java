/*
 * Web chrome client for the compensate screen's web view: once progress reaches 100 the web view
 * is made visible and the content shown, and each received page title becomes the activity title.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CompensateChromeClient
    extends WebChromeClient
{
    final CompensateActivity activity;

    CompensateChromeClient(CompensateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            this.activity.webView.setVisibility(View.VISIBLE);
            this.activity.showContent();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        this.activity.setTitle(title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // Alerts are confirmed at once and reported as handled, so no alert dialog appears and the
        // page script carries on.
        result.confirm();
        return true;
    }
}
