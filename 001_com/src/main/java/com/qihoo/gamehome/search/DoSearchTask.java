/*
 * Runnable that runs a search for a keyword sent by the web page, calling the activity's
 * selectSubject with an empty second argument.
 */
package com.qihoo.gamehome.search;

class DoSearchTask implements Runnable {
    final JsBridge bridge;

    final String keyword;

    DoSearchTask(JsBridge jsBridge, String query) {
        this.bridge = jsBridge;
        this.keyword = query;
    }

    @Override
    public void run() {
        AppSearchActivity.selectSubject(this.bridge.webView.activity, this.keyword, "");
    }
}
