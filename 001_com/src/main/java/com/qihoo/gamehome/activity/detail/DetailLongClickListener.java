/*
 * Consumes every long click on the detail WebView by returning true, so the view's default
 * long-press handling does not run.
 */
package com.qihoo.gamehome.activity.detail;

import android.view.View;

class DetailLongClickListener implements View.OnLongClickListener {
    final AppDetailFragment fragment;

    DetailLongClickListener(AppDetailFragment detailFragment2) {
        this.fragment = detailFragment2;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
