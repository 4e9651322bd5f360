package com.qihoo.gamehome.search;

public class JsBridge {
    final SearchWebView webView;

    public JsBridge(SearchWebView webView) {
        this.webView = webView;
    }

    public void doSearch(String query) {
        this.webView.activity.runOnUiThread(new DoSearchTask(this, query));
    }
}
