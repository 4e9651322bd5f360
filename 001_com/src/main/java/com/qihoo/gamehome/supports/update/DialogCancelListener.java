/*
 * A cancel listener for the update progress dialog. It reaches through the callback to its
 * UpgradeChecker and cancels the current check task, allowing interruption.
 */
package com.qihoo.gamehome.supports.update;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    
    final CheckTaskCallback owner;
    
    DialogCancelListener(CheckTaskCallback owner) {
        
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        
        owner.owner.checkTask.cancel(true);
    }
}
