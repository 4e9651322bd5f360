/*
 * Long-running message service that drives a MessagePoller and lets bound clients register
 * callbacks. onCreate builds the MsgCenterHandler before the poller that uses it, then registers
 * connectivity and login_msg receivers; refreshMessages and onNetworkChanged pass those events on
 * to the poller. onDestroy leaves the foreground, unregisters both receivers, stops polling and
 * kills the callback list. The poller field is null before start and after stop, and each
 * forwarding method checks for that.
 */
package com.qihoo.gamehome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.qihoo.gamehome.utils.AppUtils;

public class MsgCenterService extends Service {
    private NotificationManager notificationManager;
    private PollingThread pollingThread = null;
    private MsgCenterHandler updateTask = null;
    /**
     * Client callbacks added and removed through MsgCenterStub.
     */
    final RemoteCallbackList callbacks = new RemoteCallbackList();
    private final MsgCenterServiceStub binder = new MsgCenterStub(this);
    private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when clients bind again later.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotice();
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    @Override
    public void onDestroy() {
        shutdown();
        super.onDestroy();
    }

    private void initialize() {
        this.notificationManager = (NotificationManager) getSystemService("notification");
        // Created before startPolling because the poller is built with this handler.
        this.updateTask = new MsgCenterHandler(this);
        startPolling();
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        registerReceiver(this.loginReceiver, new IntentFilter("login_msg"));
    }

    private void shutdown() {
        stopForegroundNotice();
        unregisterReceiver(this.connectivityReceiver);
        unregisterReceiver(this.loginReceiver);
        stopPolling();
        if (this.callbacks != null) {
            // kill unregisters every callback and makes later register calls fail.
            this.callbacks.kill();
        }
        this.updateTask = null;
    }

    private void startPolling() {
        // A Thread can be started only once, so stopPolling clears the field and a later start
        // builds a new poller.
        if (this.pollingThread == null) {
            this.pollingThread = new MessagePoller(this, this.updateTask);
        }
        this.pollingThread.startTask();
    }

    private void stopPolling() {
        if (this.pollingThread != null) {
            this.pollingThread.stopTask();
            this.pollingThread = null;
        }
    }

    final void refreshMessages() {
        if (this.pollingThread != null) {
            this.pollingThread.onRefresh();
        }
    }

    final void onNetworkChanged(Context context) {
        if (this.pollingThread != null) {
            // Passes whether any network is available at the time of the broadcast.
            this.pollingThread.onNetworkChanged(AppUtils.isNetworkAvailable(context));
        }
    }

    private void startForegroundNotice() {
        // Integer.MAX_VALUE is the same id that stopForegroundNotice cancels; the Notification is
        // empty.
        startForeground(Integer.MAX_VALUE, new Notification());
    }

    private void stopForegroundNotice() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(Integer.MAX_VALUE);
        }
        Log.d("MsgCenterService1", "bringtoBackground");
        stopForeground(true);
    }
}
