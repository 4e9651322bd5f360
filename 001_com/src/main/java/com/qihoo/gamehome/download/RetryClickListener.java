/*
 * Positive-button handler for the missing-file prompt: it resubmits the owner's app to the
 * download service with both boolean options false.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final FileMissingDialogTask owner;

    RetryClickListener(FileMissingDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.service.submitTask(owner.context, owner.app, false, false);
    }
}
