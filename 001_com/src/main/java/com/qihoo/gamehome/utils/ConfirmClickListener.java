/*
 * Positive-button listener that passes its stored target string to the shared static
 * DialogUtils.callback, if one is set when the click arrives.
 */
package com.qihoo.gamehome.utils;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final String target;

    ConfirmClickListener(String target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The static callback is read at click time, so whatever was assigned last receives the
        // target.
        if (DialogUtils.callback != null) {
            DialogUtils.callback.onSelected(target);
        }
    }

}
