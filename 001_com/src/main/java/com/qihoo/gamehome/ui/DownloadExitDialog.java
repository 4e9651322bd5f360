/*
 * Exit confirmation dialog shown for pending downloads: it puts the download count into the
 * message, adds a checkbox, and wires OK to DownloadExitClickListener so the caller learns the
 * checkbox state.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;

import com.qihoo.gamecenter.R;

public class DownloadExitDialog extends ConfirmDialog {
    public DownloadExitDialog(Context context, int downloadCount, ExitConfirmCallback callback) {
        super(context);
        setupDialog(downloadCount, callback);
    }

    private void setupDialog(int downloadCount, ExitConfirmCallback callback) {
        Context context = getContext();
        // downloadCount is the format argument of download_exit_check_massage.
        setMessage(context.getString(R.string.alert_title), context.getString(R.string.download_exit_check_massage, downloadCount));
        setCheckBoxText(context.getString(R.string.download_exit_continue_massage), true);
        // Only OK reaches the ExitConfirmCallback; Cancel gets no callback.
        setLeftButton(context.getString(R.string.Cancel), (ButtonCallback)null);
        setRightButton(context.getString(R.string.Ok), new DownloadExitClickListener(this, callback));
    }
}
