/*
 * Positive-button handler for the merge-error prompt: it sets the owning blocking task's result to
 * 0 and finishes that task.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

class MergeClickListener implements DialogInterface.OnClickListener {
    final MergeErrorDialogTask owner;

    MergeClickListener(MergeErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        owner.task.result = 0;
        owner.task.finish();
    }
}
