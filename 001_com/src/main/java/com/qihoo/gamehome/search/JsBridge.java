/*
 * Object exposed to page JavaScript whose doSearch call is forwarded to the activity's UI thread
 * as a DoSearchTask.
 */
package com.qihoo.gamehome.search;

import android.webkit.JavascriptInterface;

public class JsBridge {
    final SearchWebView webView;

    public JsBridge(SearchWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void doSearch(String query) {
        // JavascriptInterface methods are called off the UI thread, so the search is posted with
        // runOnUiThread and not run here.
        this.webView.activity.runOnUiThread(new DoSearchTask(this, query));
    }
}
