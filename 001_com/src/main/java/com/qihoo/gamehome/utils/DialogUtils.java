/*
 * Builds and shows a system-level info alert about a product. A confirm press hands extra to the
 * static callback through ConfirmClickListener.
 */
package com.qihoo.gamehome.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.qihoo.gamecenter.R;

public class DialogUtils{
    
    /**
     * Shared with ConfirmClickListener, which reads it when the positive button is pressed; it
     * must be set before that click.
     */
    static StringCallback callback;
    
    public static AlertDialog showAlertDialog(Context context, String product, String extra, boolean isSilent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.alert_title).setIcon(android.R.drawable.ic_dialog_info);
        String msg = context.getString(isSilent ? R.string.alert_system_ignore_message : R.string.alert_system_message, product);
        builder.setMessage(msg);
        
        // A silent alert shows the "ignore" message and only a cancel button, so the callback
        // cannot fire.
        if (!isSilent) {
            builder.setPositiveButton(R.string.alert_system_ok, new ConfirmClickListener(extra));
        }
        builder.setNegativeButton(R.string.alert_cancel, new CancelClickListener());
        AlertDialog dialog = builder.create();
        // TYPE_SYSTEM_ALERT lets the dialog show outside an activity; it needs the
        // SYSTEM_ALERT_WINDOW permission and must be set before show().
        dialog.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        return dialog;
    }
}
