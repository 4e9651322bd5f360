/*
 * Negative-button handler for the merge-error prompt: it sets the blocking task's result to 1 and
 * resets the task instead of finishing it.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

class WholeApkClickListener implements DialogInterface.OnClickListener {
    final MergeErrorDialogTask owner;

    WholeApkClickListener(MergeErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.task.result = 1;
        owner.task.reset();
    }
}
