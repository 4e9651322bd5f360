/*
 * Action that, when executed, notifies an optional listener, stores the target path and file name
 * on the App and submits it to DownloadManager.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;

import com.qihoo.gamehome.adapter.DownloadStartListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;

final class DownloadStartAction implements Action {

    final DownloadStartListener callback;
    final App app;
    final String filePath;
    final String fileName;
    final Context context;

    DownloadStartAction(DownloadStartListener callback, App app, String filePath,
            String fileName, Context context) {
        this.callback = callback;
        this.app = app;
        this.filePath = filePath;
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    public void execute() {
        if (callback != null) {
            // The listener is told before submission, so it fires even if submitDownload then
            // fails.
            callback.onDownloadStarted();
        }
        // Mutates the caller's App object, so the download uses this path and name.
        app.filePath = filePath;
        app.fileName = fileName;
        DownloadManager.submitDownload(context, app, false, false);
    }

}
