/*
 * On a tap, asks the fragment's handler to reload the page with message 2 and hides the retry view
 * at once, without waiting for the load.
 */
package com.qihoo.gamehome.activity.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    RetryClickListener(AppDetailFragment detailFragment2) {
        this.fragment = detailFragment2;
    }

    @Override
    public void onClick(View v) {
        this.fragment.handler.obtainMessage(2).sendToTarget();
        this.fragment.retryView.setVisibility(View.GONE);
    }
}
