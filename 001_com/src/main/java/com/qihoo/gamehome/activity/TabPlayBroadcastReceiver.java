/*
 * Broadcast receiver that forwards every intent it receives, unchecked, to
 * TabPlayActivity.applyCoinIntent together with the owning activity.
 */
package com.qihoo.gamehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabPlayBroadcastReceiver extends BroadcastReceiver {

    final TabPlayActivity activity;

    TabPlayBroadcastReceiver(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TabPlayActivity.applyCoinIntent(activity, intent);
    }
}
