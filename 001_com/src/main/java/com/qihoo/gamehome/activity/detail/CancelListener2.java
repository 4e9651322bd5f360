/*
 * Forwards a progress dialog's cancel event to the GradeCallback it was created with, by calling
 * its onCancelled.
 */
package com.qihoo.gamehome.activity.detail;

import android.content.DialogInterface;

class CancelListener2 implements DialogInterface.OnCancelListener {
    final GradeCallback owner;

    CancelListener2(GradeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.onCancelled();
    }
}
