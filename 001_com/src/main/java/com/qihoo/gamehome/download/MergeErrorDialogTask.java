/*
 * Runnable that builds a system-alert dialog reporting a failed file merge and stores it in the
 * shared DownloadService.progressDialog field. Each button writes a code into the shared
 * BlockingTask. The positive button writes 0 and finishes the task, the negative button writes 1
 * and resets it, and cancelling writes 2 and finishes it.
 */
package com.qihoo.gamehome.download;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.qihoo.gamecenter.R;

final class MergeErrorDialogTask implements Runnable {
    final Context context;
    final BlockingTask task;

    MergeErrorDialogTask(Context context, BlockingTask task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        DownloadService.progressDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt_title)
                .setMessage(R.string.merge_file_error)
                .setPositiveButton(R.string.merge_update_argin, new MergeClickListener(this))
                .setNegativeButton(R.string.download_whole_apk, new WholeApkClickListener(this))
                .setOnCancelListener(new CancelListener(this))
                .create();
        DownloadService.progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        DownloadService.progressDialog.show();
    }
}
