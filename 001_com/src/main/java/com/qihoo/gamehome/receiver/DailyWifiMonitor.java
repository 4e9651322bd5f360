/*
 * Broadcast receiver that handles four actions: its own daily alarm, Wi-Fi state changes, system
 * time changes and connectivity changes. The daily alarm triggers the update check when Wi-Fi is
 * connected and starts the game list on any network. Wi-Fi changes report status to DaemonService,
 * and a Wi-Fi connection also triggers the update check. A time change re-arms the daily alarm,
 * and regaining connectivity starts the game list.
 */
package com.qihoo.gamehome.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.qihoo.gamehome.provider.game.DailyUpdateScheduler;
import com.qihoo.gamehome.provider.game.GameListManager;
import com.qihoo.gamehome.service.DaemonService;
import com.qihoo.gamehome.utils.AppUtils;

public class DailyWifiMonitor extends BroadcastReceiver {
    /**
     * The same string is used to build the alarm intent in scheduleDailyAlarm and to recognise it
     * in onReceive, so both must stay equal.
     */
    private static final String ACTION_DAILY_ALARM= "com.qihoo.gamecenter.broadcast.DATE.CHANGED";

    private boolean isWifiConnected(Intent intent)
    {
        // Reads the NetworkInfo extra of a network-state broadcast. Only the CONNECTED state
        // counts, so connecting or suspended states are treated as disconnected.
        NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        if (NetworkInfo.State.CONNECTED == networkInfo.getState())
            return true;
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // The two checks run independently: on Wi-Fi both the update check and the launch run,
        // while on mobile data only the launch runs.
        if (action.equals(ACTION_DAILY_ALARM)) {
            if (AppUtils.isWifiConnected(context))
                handleDateChanged(context);
            if (AppUtils.isNetworkAvailable(context))
                onDailyNetworkAvailable(context);
        }else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
            if (isWifiConnected(intent))
                handleWifiConnected(context);
            else
                handleWifiDisconnected(context);
        } else if(action.equals(Intent.ACTION_TIME_CHANGED)){
            // The system clock moved, so the alarm is armed again at one day after the new current
            // time.
            scheduleDailyAlarm(context);
        } else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            if(AppUtils.isNetworkAvailable(context))
                onConnectivityAvailable(context);
            else
                onConnectivityLost(context);

        }
    }



    /**
     * Schedule the daily alarm. Cancels the previous one if exists.
     */
    public static void scheduleDailyAlarm(Context context){
        Intent intent = new Intent(ACTION_DAILY_ALARM);
        // Request code 0 and flags 0 give the same PendingIntent for equal intents, so setting the
        // alarm again replaces the earlier one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The alarm would be set every 24 hours and the the first execution would be delayed 24 hours
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Invoked when the date is changed.
     */
    private void handleDateChanged(Context context){
        DailyUpdateScheduler.updateIfNeeded(context);
    }

    /**
     * Invoked when wifi is connected.
     */
    private void handleWifiConnected(Context context){
        DailyUpdateScheduler.updateIfNeeded(context);
        DaemonService.sendWifiStatus(context);
    }

    /**
     * Invoked when wifi is disconnected.
     */
    private void handleWifiDisconnected(Context context){
        DaemonService.sendWifiStatus(context);
    }

    /**
     * Invoked every 24 hours.
     */
    private void onDailyNetworkAvailable(Context context){
        launchGameCenter(context);  //每天启动gamecenter
    }

    /**
     * Invoked when network is connected.
     */
    private void onConnectivityAvailable(Context context){
        launchGameCenter(context);
    }

    /**
     * Invoked when network is lost.
     */
    private void onConnectivityLost(Context context){
    }


    private void launchGameCenter(Context context) {
        try {
            // GameListManager runs with the context of the package named here. If that package is
            // not installed, the exception is ignored and nothing starts.
            Context gameContext = context.createPackageContext("com.qihoo.gamecenter", Context.CONTEXT_IGNORE_SECURITY);

            GameListManager.start(gameContext, false);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }



}
