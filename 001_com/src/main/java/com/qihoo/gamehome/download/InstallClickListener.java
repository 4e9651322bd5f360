/*
 * Positive-button handler for the signature prompt: it asks AppInstaller to uninstall the package
 * of the owner's app, using the owner's context.
 */
package com.qihoo.gamehome.download;

import android.content.DialogInterface;

import com.qihoo.gamehome.analytics.tracking.AppInstaller;

class InstallClickListener implements DialogInterface.OnClickListener {
    final SignatureDialogTask owner;

    InstallClickListener(SignatureDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppInstaller.getInstance().uninstallApp(owner.context, owner.app.getPackageName());
    }
}
