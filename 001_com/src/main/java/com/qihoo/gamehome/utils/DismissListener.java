/*
 * Dismiss listener that reports a ConfirmDialog's isDismissible() value to its OnResultListener;
 * other dialog types report nothing.
 */
package com.qihoo.gamehome.utils;

import android.content.DialogInterface;

import com.qihoo.gamehome.ui.ConfirmDialog;

final class DismissListener implements DialogInterface.OnDismissListener {

    final OnResultListener listener;

    DismissListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof ConfirmDialog) {
            ConfirmDialog gameDialog = (ConfirmDialog) dialog;
            boolean dismiss = gameDialog.isDismissible();
            listener.onResult(dismiss);
        }
    }

}
