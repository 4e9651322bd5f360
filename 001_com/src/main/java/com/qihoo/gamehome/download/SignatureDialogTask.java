/*
 * Runnable that replaces any dialog held in the shared DownloadService.progressDialog with a
 * prompt about an installed app that blocks installation. A system app gets an alert from
 * DialogUtils. Any other app gets a confirm dialog whose OK uninstalls the existing package and
 * whose cancel only dismisses it.
 */
package com.qihoo.gamehome.download;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.DialogUtils;

final class SignatureDialogTask implements Runnable {
    final Context context;
    final App app;

    SignatureDialogTask(Context context, App app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public void run() {
        // The old dialog is dismissed first so that the shared field holds only the newest dialog
        // and no earlier one stays on screen.
        if (DownloadService.progressDialog != null) {
            DownloadService.progressDialog.dismiss();
        }
        // A system app is not offered the uninstall button; DialogUtils builds the dialog from the
        // title and package name instead.
        if (AppUtils.isSystemApp(context, app.getPackageName())) {
            DownloadService.progressDialog = DialogUtils.showAlertDialog(context,
                    app.getTitle(), app.getPackageName(), false);
        } else {
            DownloadService.progressDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.alert_title)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(context.getString(R.string.alert_message_install_signature,
                            app.getTitle()))
                    .setPositiveButton(R.string.dialog_ok, new InstallClickListener(this))
                    .setNegativeButton(R.string.dialog_cancel, new SignatureDismissListener(this))
                    .create();

            // As in the other download prompts, the system-alert window type is set before show().
            DownloadService.progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            DownloadService.progressDialog.show();
        }
    }
}
