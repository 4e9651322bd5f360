/*
 * Confirm-button callback for DownloadExitDialog: on click it reads the dialog's checkbox state
 * and passes it to the ExitConfirmCallback, doing nothing when that callback is null.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class DownloadExitClickListener implements ButtonCallback {
    final DownloadExitDialog dialog;
    final ExitConfirmCallback callback;

    DownloadExitClickListener(DownloadExitDialog dialog1, ExitConfirmCallback callback1) {
        dialog = dialog1;
        callback = callback1;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onResult(dialog.isChecked());
        }
    }
}
