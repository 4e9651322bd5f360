/*
 * Long-running service that watches which app is in use through a polling thread and turns the
 * results into tasks on its handler. onCreate registers screen, battery, wifi-status and
 * update-check receivers, builds the game provider and ServiceHandler, schedules the daily alarms
 * and starts the ForegroundAppMonitor; onDestroy undoes this. Records arrive as handler messages:
 * a save message opens a traffic span and posts MemoryCleanTask, and an upload message closes the
 * span, sums both lists and posts ConsumptionTask. The two span lists are shared state between
 * recordUsage and the take methods.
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
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.helper.TrafficStatsHelper;
import com.qihoo.gamehome.provider.game.GameListProvider;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.receiver.DailyWifiMonitor;
import com.qihoo.gamehome.receiver.UpdateChecker;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class DaemonService extends Service {
    GameListProvider gameProvider;
    private NotificationManager notificationManager;
    private PollingThread pollingThread = null;
    ServiceHandler daemonHandler = null;
    /**
     * Package name of the record most recently saved.
     */
    String currentUser = null;
    /**
     * Value copied into each saved record's priority.
     */
    int sentCount = 0;
    int failedCount = 0;
    /**
     * Spans taken while Wi-Fi is connected; each TimeSpan holds the package's total traffic bytes
     * at its start and end, with end 0 while open.
     */
    private List foregroundRecords = new ArrayList();
    /**
     * Spans taken while Wi-Fi is not connected, in the same form as foregroundRecords.
     */
    private List backgroundRecords = new ArrayList();
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private BroadcastReceiver wifiReceiver = new SyncReceiver(this);
    private BroadcastReceiver updateReceiver = new MessageReceiver(this);
    /**
     * Binder returned to every client in onBind.
     */
    private final DaemonServiceStub binder = new ServiceBinder(this);
    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    private void initGameProvider() {
        this.gameProvider = new GameListProvider(this);
    }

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
        registerReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotice();
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    @Override
    public void onDestroy() {
        tearDown();
        super.onDestroy();
    }

    private void registerReceivers() {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) getSystemService("notification");
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(this.screenReceiver, screenFilter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        registerReceiver(this.batteryReceiver, filter);
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("com.qihoo.gamecenter.broadcast.wifistatus");
        registerReceiver(this.wifiReceiver, wifiFilter);
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.qihoo.gamecenter.broadcast.UPDATE_CHECK");
        registerReceiver(this.updateReceiver, updateFilter);
        // The provider and handler are created before startSync because the monitor thread is
        // built with both.
        initGameProvider();
        this.daemonHandler = new ServiceHandler(this);
        DailyWifiMonitor.scheduleDailyAlarm(this);
        UpdateChecker.scheduleUpdateCheck(this);
        startSync();
    }

    private void tearDown() {
        stopForegroundNotice();
        stopSync();
        unregisterReceiver(this.screenReceiver);
        unregisterReceiver(this.batteryReceiver);
        unregisterReceiver(this.wifiReceiver);
        unregisterReceiver(this.updateReceiver);
        // With the handler null, submitRecord and the post methods stop posting tasks.
        this.daemonHandler = null;
        this.gameProvider.release();
    }

    final void startSync() {
        // A Thread can be started only once, so a new monitor is built whenever stopSync has
        // cleared the field.
        if (this.pollingThread == null) {
            this.pollingThread = new ForegroundAppMonitor(this, this.daemonHandler, this.gameProvider);
        }
        // A monitor that is already running is told onStop here instead of being started again.
        if (this.pollingThread.isRunning()) {
            this.pollingThread.onStop();
        } else {
            this.pollingThread.startTask();
        }
    }

    private void stopSync() {
        if (this.pollingThread != null) {
            this.pollingThread.stopTask();
            this.pollingThread = null;
        }
    }

    final void flushSync() {
        if (this.pollingThread != null) {
            this.pollingThread.onStart();
        }
    }

    void handleSaveMessage(Message msg) {
        if (msg != null && msg.obj != null && (msg.obj instanceof AppRecord)) {
            AppRecord info = (AppRecord) msg.obj;
            // Both lists are reset so each save starts measuring afresh for its package.
            this.foregroundRecords.clear();
            this.backgroundRecords.clear();
            recordUsage(false, info.getPackageName());
            this.currentUser = info.getPackageName();
            info.setPriority(this.sentCount);
            postSaveRecord(info);
        }
    }

    void handleUploadMessage(Message msg) {
        if (msg != null && msg.obj != null && (msg.obj instanceof AppRecord)) {
            AppRecord info = (AppRecord) msg.obj;
            // Example on Wi-Fi: a save at 1000 bytes opens [1000, 0]; an upload at 1500 closes it
            // to [1000, 1500], so session time becomes 500 and usage time 0.
            recordUsage(true, info.getPackageName());
            info.setUsageTime(takeBackgroundDuration());
            info.setSessionTime(takeForegroundDuration());
            postUploadRecord(info);
        }
    }

    public void submitRecord(AppRecord info) {
        if (info != null && this.daemonHandler != null) {
            postRecord(info);
        }
    }

    private void postRecord(AppRecord info) {
        // Records are dropped unless the coin-hint setting is on and a network is available.
        if (info != null && this.daemonHandler != null && AppSettings.isShowCoinHint(getApplicationContext()) && AppUtils.isNetworkAvailable(this)) {
            this.daemonHandler.post(new AdTask(this, info));
        }
    }

    private void postSaveRecord(AppRecord info) {
        if (info != null && this.daemonHandler != null) {
            this.daemonHandler.post(new MemoryCleanTask(this, info));
        }
    }

    void clearMessagesFor(String pkg) {
        // Deletes stored messages for this package under the trimmed saved qid.
        MessageStore.deleteByQidAndPname(this, AccountPrefs.getString2(this, "qid").trim(), pkg);
    }

    private void postUploadRecord(AppRecord info) {
        if (info != null && this.daemonHandler != null) {
            this.daemonHandler.post(new ConsumptionTask(this, info));
        }
    }

    // Opens a span on the current network's list and closes the last span of the other list,
    // or only closes the current network's last span when closeOnly is set.
    final void recordUsage(boolean closeOnly, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            long rxBytes = TrafficStatsHelper.getRxBytes(this, pkg);
            long txBytes = TrafficStatsHelper.getTxBytes(this, pkg);
            // The span value is the package's received plus sent byte count, not a clock time.
            long total = rxBytes + txBytes;
            TimeSpan current = new TimeSpan();
            current.startMillis = total;
            current.endMillis = 0;
            // Wi-Fi state picks the list: foregroundRecords on Wi-Fi, backgroundRecords otherwise.
            if (AppUtils.isWifiConnected(this)) {
                if (closeOnly) {
                    if (!this.foregroundRecords.isEmpty()) {
                        ((TimeSpan) this.foregroundRecords.get(this.foregroundRecords.size() - 1)).endMillis = total;
                    }
                } else {
                    this.foregroundRecords.add(current);
                    if (!this.backgroundRecords.isEmpty()) {
                        ((TimeSpan) this.backgroundRecords.get(this.backgroundRecords.size() - 1)).endMillis = total;
                        return;
                    }
                    return;
                }
            } else if (closeOnly) {
                if (!this.backgroundRecords.isEmpty()) {
                    ((TimeSpan) this.backgroundRecords.get(this.backgroundRecords.size() - 1)).endMillis = total;
                }
            } else {
                this.backgroundRecords.add(current);
                if (!this.foregroundRecords.isEmpty()) {
                    ((TimeSpan) this.foregroundRecords.get(this.foregroundRecords.size() - 1)).endMillis = total;
                }
            }
        }
    }

    private long takeForegroundDuration() {
        long sum = 0;
        for (TimeSpan span : (List<TimeSpan>) this.foregroundRecords) {
            // Open spans (end 0) are skipped, and clearing afterwards means each span is counted
            // once.
            if (span.endMillis != 0) {
                sum += span.endMillis - span.startMillis;
            }
        }
        this.foregroundRecords.clear();
        return sum;
    }

    private long takeBackgroundDuration() {
        long sum = 0;
        for (TimeSpan span : (List<TimeSpan>) this.backgroundRecords) {
            // Open spans (end 0) are skipped, and clearing afterwards means each span is counted
            // once.
            if (span.endMillis != 0) {
                sum += span.endMillis - span.startMillis;
            }
        }
        this.backgroundRecords.clear();
        return sum;
    }

    public static void sendWifiStatus(Context context) {
        Intent intent = new Intent();
        // wifiReceiver, registered in registerReceivers, listens for this action.
        intent.setAction("com.qihoo.gamecenter.broadcast.wifistatus");
        context.sendBroadcast(intent);
    }

    private void startForegroundNotice() {
        // Id 2147483646 is the same one stopForegroundNotice cancels; the Notification is empty.
        startForeground(2147483646, new Notification());
    }

    private void stopForegroundNotice() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(2147483646);
        }
        Log.d("DaemonService1", "bringtoBackground");
        stopForeground(true);
    }

    public static void main(String[] args) {
    }
}
