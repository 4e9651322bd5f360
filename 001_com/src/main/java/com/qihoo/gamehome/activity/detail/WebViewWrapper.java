/*
 * Holds one WebView reference and offers no methods of its own.
 */
package com.qihoo.gamehome.activity.detail;

import android.webkit.WebView;

public class WebViewWrapper {
    private WebView webView;

    public WebViewWrapper(final WebView webView) {
        this.webView = webView;
    }
}
