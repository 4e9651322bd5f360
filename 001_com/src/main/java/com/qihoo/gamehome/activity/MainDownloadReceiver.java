/*
 * Broadcast receiver that makes the main screen refresh its update info on every broadcast it
 * gets, whatever the action.
 */
package com.qihoo.gamehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainDownloadReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainDownloadReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        activity.refreshUpdates();
    }

}
