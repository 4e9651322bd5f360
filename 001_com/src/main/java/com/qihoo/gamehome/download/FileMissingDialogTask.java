/*
 * Runnable that shows an alert saying a file is missing and asks whether to retry. OK goes to
 * RetryClickListener, which resubmits the same app through the stored service and context. Cancel
 * goes to DismissClickListener, which only closes the dialog.
 */
package com.qihoo.gamehome.download;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.App;

class FileMissingDialogTask implements Runnable {
    final DownloadService service;
    final Context context;
    final App app;

    FileMissingDialogTask(DownloadService service, Context context, App app) {
        this.service = service;
        this.context = context;
        this.app = app;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fileNotExist);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(R.string.confirmRetry);
        builder.setPositiveButton(R.string.Ok, new RetryClickListener(this));
        builder.setNegativeButton(R.string.Cancel, new DismissClickListener(this));
        AlertDialog dialog = builder.create();
        // The window type must be set before show(); TYPE_SYSTEM_ALERT makes the dialog a system
        // window, so it can appear above other apps.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
