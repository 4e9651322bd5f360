/*
 * Forwards each broadcast it receives, whatever its action, to MsgCenterService.onNetworkChanged
 * with the receiving context; the filter it is registered with decides what arrives.
 */
package com.qihoo.gamehome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final MsgCenterService service;

    ConnectivityReceiver(MsgCenterService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.onNetworkChanged(context);
    }
}
