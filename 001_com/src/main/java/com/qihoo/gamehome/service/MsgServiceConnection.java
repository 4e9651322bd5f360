/*
 * Connection that stores the service interface in MsgServiceConnector.remoteService when bound and
 * clears it when the service disconnects.
 */
package com.qihoo.gamehome.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MsgServiceConnection implements ServiceConnection {
    final MsgServiceConnector owner;

    MsgServiceConnection(MsgServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.owner.remoteService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder into the callable service interface.
        this.owner.remoteService = MsgCenterServiceStub.asInterface(service);
    }
}
