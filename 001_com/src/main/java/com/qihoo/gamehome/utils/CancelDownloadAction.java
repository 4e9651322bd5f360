/*
 * Action that passes its stored context and package name to DownloadManager.stopDownload when
 * executed, for use behind a confirm dialog.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;

import com.qihoo.gamehome.download.DownloadManager;

final class CancelDownloadAction implements Action {

    final Context context;
    final String appId;

    CancelDownloadAction(Context context, String dpkName) {
        this.context = context;
        this.appId = dpkName;
    }

    @Override
    public void execute() {
        DownloadManager.stopDownload(context, appId);
    }
}
