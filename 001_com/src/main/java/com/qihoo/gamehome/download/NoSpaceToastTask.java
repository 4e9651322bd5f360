/*
 * Runnable that shows a 3000 ms toast saying there is not enough storage space, using the context
 * given at construction.
 */
package com.qihoo.gamehome.download;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

final class NoSpaceToastTask implements Runnable {
    final Context context;

    NoSpaceToastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CustomToast.show(context, R.string.text_no_space_error, 3000L);
    }
}
