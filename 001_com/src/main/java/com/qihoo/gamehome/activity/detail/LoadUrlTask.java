/*
 * Loads the fragment's current url into its WebView; loadUrl posts this with a 100 ms delay.
 */
package com.qihoo.gamehome.activity.detail;

class LoadUrlTask implements Runnable {
    final AppDetailFragment fragment;

    LoadUrlTask(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public void run() {
        this.fragment.webView.loadUrl(this.fragment.url);
    }
}
