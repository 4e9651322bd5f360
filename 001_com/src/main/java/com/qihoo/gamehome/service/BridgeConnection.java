/*
 * Keeps ServiceBridge.remote in step with the binding. On connect it sets remote from the binder;
 * on disconnect it clears remote and asks the bridge to start the service again. Either event is
 * then passed to the bridge's callback, if one is set.
 */
package com.qihoo.gamehome.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BridgeConnection implements ServiceConnection {

	final ServiceBridge owner;

	BridgeConnection(final ServiceBridge bridge) {
		owner = bridge;
	}

	public void onServiceConnected(final ComponentName name, final IBinder b) {
		owner.remote = DaemonServiceStub.asInterface(b);
		if (owner.callback != null) {
			owner.callback.onServiceConnected(name, b);
		}
	}

	public void onServiceDisconnected(final ComponentName name) {
		owner.remote = null;
		owner.startService();
		if (owner.callback != null) {
			owner.callback.onServiceDisconnected(name);
		}
	}

}
