/*
 * Receiver that asks MsgCenterService to refresh its messages when a login_msg broadcast arrives.
 */
package com.qihoo.gamehome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStatusReceiver extends BroadcastReceiver {
    final MsgCenterService service;

    LoginStatusReceiver(MsgCenterService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("login_msg".equals(intent.getAction())) {
            this.service.refreshMessages();
        }
    }
}
