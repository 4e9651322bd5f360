/*
 * Click listener that holds its LoadingProgressView, but its onClick has an empty body, so clicks
 * do nothing.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class LoadingProgressClickListener implements View.OnClickListener {

    final LoadingProgressView progressView;

    LoadingProgressClickListener(LoadingProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onClick(View v) {
    }
}
