/*
 * Receiver that uploads the activity's visible games on every broadcast it gets, without the login
 * and network checks that TabPlayNotificationReceiver applies first.
 */
package com.qihoo.gamehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabPlayRefreshReceiver extends BroadcastReceiver {

    final TabPlayActivity activity;

    TabPlayRefreshReceiver(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.uploadVisibleGames();
    }
}
