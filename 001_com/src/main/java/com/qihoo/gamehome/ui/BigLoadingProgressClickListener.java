/*
 * Click listener that holds its BigLoadingProgressView, but its onClick has an empty body, so
 * clicks do nothing.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class BigLoadingProgressClickListener implements View.OnClickListener {

    final BigLoadingProgressView progressView;

    BigLoadingProgressClickListener(BigLoadingProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onClick(View v) {
    }
}
