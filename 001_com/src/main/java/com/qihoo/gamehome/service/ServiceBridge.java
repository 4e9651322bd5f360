/*
 * Client-side helper that starts and binds DaemonService from a weakly held Context. Through
 * BridgeConnection it keeps remote set while the binding is live. Remote calls go through only
 * while remote is set; otherwise they return with no effect, or null for fetchList. Every platform
 * or remote exception is swallowed.
 */
package com.qihoo.gamehome.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.List;

public class ServiceBridge {

	private WeakReference contextRef;
	private boolean bound;
	private ServiceConnection connection;
	DaemonService2 remote;
	ServiceConnection callback;

	public ServiceBridge(final Context context) {
		bound = false;
		remote = null;
		connection = new BridgeConnection(this);
		contextRef = new WeakReference(context);
	}

	public void setConnectionCallback(final ServiceConnection callback) {
		this.callback = callback;
	}

	public void startService() {
		Intent intent = null;
		Context context = (Context) contextRef.get();
		if (context != null) {
			try {
				intent = new Intent(context, DaemonService.class);
				context.startService(intent);
			} catch (Exception exception) {
			}
		}
	}

	public void bindService() {
		Intent intent = null;
		Context context = (Context) contextRef.get();
		if (context != null) {
			try {
				intent = new Intent(context, DaemonService.class);
				context.bindService(intent, connection, 1);
				// bound is set only after bindService returns without throwing, so unbindService
				// only releases a connection that was actually handed to the platform.
				bound = true;
			} catch (Exception exception) {
			}
		}
	}

	public void unbindService() {
		Context context = (Context) contextRef.get();
		if (context != null) {
			try {
				if (bound) {
					context.unbindService(connection);
				}
				// Cleared even when nothing was bound, so repeated unbind calls are harmless.
				bound = false;
			} catch (Exception exception) {
			}
		}
	}

	public void startRemoteService() {
		if (remote == null) {
			return;
		}
		try {
			remote.stop();
		} catch (RemoteException remoteexception) {
		}
	}

	public void bindRemoteService() {
		if (remote == null) {
			return;
		}
		try {
			remote.restart();
		} catch (RemoteException remoteexception) {
		}
	}

	/**
	 * Returns null both before connection and after a RemoteException, so callers must treat null
	 * separately from an empty list.
	 */
	public List fetchList(final boolean update) {
		if (remote == null) {
			return null;
		}
		try {
			return remote.getItems(update);
		} catch (RemoteException remoteexception) {
		}
		return null;
	}

}
