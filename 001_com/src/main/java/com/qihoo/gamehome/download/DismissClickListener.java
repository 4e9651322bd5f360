/*
 * Negative-button handler for the missing-file prompt; clicking it only dismisses the dialog and
 * does not retry the download.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FileMissingDialogTask owner;

    DismissClickListener(FileMissingDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
