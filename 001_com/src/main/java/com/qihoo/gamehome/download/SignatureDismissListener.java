/*
 * Negative-button handler for the signature prompt; clicking it only dismisses the dialog and
 * leaves the installed app in place.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

class SignatureDismissListener implements DialogInterface.OnClickListener {
    final SignatureDialogTask owner;

    SignatureDismissListener(SignatureDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
