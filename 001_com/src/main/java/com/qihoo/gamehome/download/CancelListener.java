/*
 * Cancel handler for the merge-error prompt: it sets the owning blocking task's result to 2 and
 * then finishes that task.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final MergeErrorDialogTask owner;

    CancelListener(MergeErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.task.result = 2;
        owner.task.finish();
    }
}
