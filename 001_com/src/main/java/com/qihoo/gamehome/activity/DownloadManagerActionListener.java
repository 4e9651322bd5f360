/*
 * Button callback that asks the download manager screen to update every listed item at once, on
 * each click.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;

class DownloadManagerActionListener implements ButtonCallback {

    final DownloadManagerActivity activity;

    DownloadManagerActionListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateAll();
    }

}
