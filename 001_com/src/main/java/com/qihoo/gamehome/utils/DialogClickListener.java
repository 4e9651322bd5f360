/*
 * Button callback that, when clicked, first turns off the non-Wi-Fi alert setting if the dialog's
 * checkbox is selected, then runs its Action.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.prefs.AppSettings;

final class DialogClickListener implements ButtonCallback {

    final ConfirmDialog dialog;
    final Context context;
    final Action action;

    DialogClickListener(ConfirmDialog dialog, Context context, Action action) {
        this.dialog = dialog;
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The setting is written before the action runs, so the action sees the updated
        // preference.
        if (dialog.getCheckBox().isSelected()) {
            AppSettings.setNotWifiAlertEnabled(context, false);
        }
        action.execute();
    }

}
