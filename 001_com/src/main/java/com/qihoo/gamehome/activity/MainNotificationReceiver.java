/*
 * Refreshes the main screen's message badge when a notification-arrived broadcast or a
 * messages-cleared broadcast comes in.
 */
package com.qihoo.gamehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainNotificationReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainNotificationReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both known actions lead to the same refresh; any other action is ignored.
        if ("com.qihoo.gamehome.receiver.NOTIFICATION_ARRIVED_BROADCAST".equals(action)) {
            activity.refreshMessageBadge();
        } else if ("com.qihoo.gamecenter.broadcast_message_has_cleard".equals(action)) {
            activity.refreshMessageBadge();
        }
    }
}
