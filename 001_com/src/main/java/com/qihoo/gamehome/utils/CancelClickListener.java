/*
 * No-op button listener; DialogUtils uses it for the negative button, which still closes the
 * alert.
 */
package com.qihoo.gamehome.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }

}
