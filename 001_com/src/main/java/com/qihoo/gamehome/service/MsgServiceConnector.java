/*
 * Starts, binds and unbinds MsgCenterService through a weakly held context; once bound,
 * MsgServiceConnection fills remoteService. Each call quietly does nothing when the context is
 * gone or the system call throws.
 */
package com.qihoo.gamehome.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.lang.ref.WeakReference;

public class MsgServiceConnector {
    /**
     * Null until the connection reports a bind, and again after a disconnect.
     */
    MsgCenterService2 remoteService = null;
    private ServiceConnection connection = new MsgServiceConnection(this);
    /**
     * Weak reference, so once the context has been collected every method does nothing.
     */
    private WeakReference contextRef;

    public MsgServiceConnector(Context context) {
        this.contextRef = new WeakReference(context);
    }

    public void startRemoteService() {
        // Any exception from the system is swallowed, so callers get no sign of failure.
        try {
            Context context = (Context) this.contextRef.get();
            if (context != null) {
                context.startService(new Intent(context, MsgCenterService.class));
            }
        } catch (Exception e) {
        }
    }

    public void bindRemoteService() {
        try {
            Context context = (Context) this.contextRef.get();
            if (context != null) {
                // Flag 1 is BIND_AUTO_CREATE, which creates the service if it is not running.
                context.bindService(new Intent(context, MsgCenterService.class), this.connection, 1);
            }
        } catch (Exception e) {
        }
    }

    public void unbindRemoteService() {
        try {
            Context context = (Context) this.contextRef.get();
            if (context != null) {
                context.unbindService(this.connection);
            }
        } catch (Exception e) {
        }
    }
}
