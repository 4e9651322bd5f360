/*
 * Click listener that holds its ImageLoadingProgressView, but its onClick has an empty body, so
 * clicks do nothing.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class ImageLoadingProgressClickListener implements View.OnClickListener {

    final ImageLoadingProgressView progressView;

    ImageLoadingProgressClickListener(ImageLoadingProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onClick(View v) {
    }
}
