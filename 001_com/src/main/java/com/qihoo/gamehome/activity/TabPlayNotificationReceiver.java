package com.qihoo.gamehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.utils.AppUtils;

class TabPlayNotificationReceiver extends BroadcastReceiver {

    final TabPlayActivity activity;

    TabPlayNotificationReceiver(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only when isAccountLoggedIn returns true. Without a package extra it uploads the visible
        // games if the network is up. A broadcast with a package extra never uploads.
        if (GameHomeApplication.isAccountLoggedIn(activity)) {
            String pkgName = intent
                    .getStringExtra("NOTIFICATION_ARRIVED_BROADCAST_KEY_PKG");
            if (TextUtils.isEmpty(pkgName)) {
                if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    activity.uploadVisibleGames();
                }
            } else {
                if (AppUtils.isPackageInstalled(activity.getApplicationContext(), pkgName)) {
                    if (activity.adapter == null) {
                        return;
                    }
                }
            }
        }
    }
}
