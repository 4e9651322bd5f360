/*
 * Callback that passes the package name to NotificationHelper.handleAppChanged when the result
 * reports a change, and ignores results that report no change.
 */
package com.qihoo.gamehome.receiver;

import android.content.Context;

import com.qihoo.gamehome.provider.game.AppResultListener;
import com.qihoo.gamehome.ui.NotificationHelper;

class AppChangeListener
        implements AppResultListener {
    final AppChangedMonitor monitor;
    final Context context;

    AppChangeListener(AppChangedMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;

    }

    @Override
    public void onResult(boolean changed, String packageName) {
        if (changed) {
            NotificationHelper.handleAppChanged(context, packageName);
        }
    }
}
