/*
 * Schedules update checks and reports their results. scheduleUpdateCheck arms a one-shot alarm at
 * the time given by computeNextCheckTime. checkUpdatesAsync starts an UpdateCheckTask, which
 * re-arms that alarm first and then calls notifyUpdates and sendCheckBroadcast with the loaded
 * list. Check times are the hours in checkHours plus a random minute offset saved in shared
 * preferences, so every schedule uses the same minute.
 */
package com.qihoo.gamehome.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.DownloadManagerActivity;
import com.qihoo.gamehome.config.ServerUrls;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.prefs.AppSettings;

import java.util.List;

public class UpdateChecker {

    private static String TAG = "CheckUpdateMonitor";

    /**
     * computeNextCheckTime reads these as hours of the day. The array must not be empty, and it
     * must be in ascending order for the search to pick the earliest later slot.
     */
    private static final int[] checkHours = ServerUrls.iconSizes;

    public static void scheduleUpdateCheck(Context context) {
        long triggerTime = computeNextCheckTime(context);
        Intent intent = new Intent("com.qihoo.gamecenter.broadcast.UPDATE_CHECK");
        // The same request code and empty flags reuse one PendingIntent, so each call replaces the
        // pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService("alarm")).set(0, triggerTime, pendingIntent);
    }

    public static void checkUpdatesAsync(List gameInfos, Context context) {
        // The context is passed twice: once to the loader superclass, and once for the task's
        // scheduling and notification callbacks. The list is the single argument to execute.
        new UpdateCheckTask(context, context).execute(new List[]{gameInfos});
    }


    public static void notifyUpdates(Context context, List gameInfos) {
        PreferenceManager.getDefaultSharedPreferences(context);
        // When this user setting is off, nothing is posted or cancelled, so an earlier update
        // notification stays visible.
        if (AppSettings.isGameUpdateNotify(context)) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // Reusing id 200001 lets a newer count replace the old notification, and a null or
            // empty list cancels it.
            if ((gameInfos != null) && (!gameInfos.isEmpty())) {
                //更新可用，弹出通知栏
                Notification notification = buildNotification(context,
                        context.getString(R.string.notification_update_num, Integer.valueOf(gameInfos.size())),
                        joinItemNames(gameInfos), 200001, Notification.FLAG_AUTO_CANCEL);

                notificationManager.notify(200001, notification);
            } else
                //无可用更新，取消通知栏
                notificationManager.cancel(200001);
        }

    }

    static void sendCheckBroadcast(Context context) {
        Intent intent = new Intent("com.qihoo.gamecenter.broadcast.CHECK_GAME_NEED_UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Joins item labels with a full-width comma and leaves out the separator while the text is
     * still empty; for example, labels A and B give "A，B". An empty list gives an empty string.
     * Each item must be an ItemInfo.
     */
    private static String joinItemNames(List items) {
        String str = "";
        for (int i = 0; ; i++) {
            if (i >= items.size())
                return str;
            str = str + (TextUtils.isEmpty(str) ? "" : "，") + ((ItemInfo) items.get(i)).label;
        }
    }

    private static Notification buildNotification(Context context, String title, String text, int requestCode, int flags) {
        Notification notification = new Notification();
        notification.icon = R.drawable.gbox_icon_notifcation;
        notification.when = 0;
        notification.flags |= flags;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notifition);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.text, text);
        notification.contentView = remoteViews;
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Setting the action to the current time makes this intent unequal to earlier ones, so a
        // new PendingIntent is created instead of reusing an old one.
        intent.setAction("" + System.currentTimeMillis());
        intent.putExtra("flag_gamecenter_launche_from", "3");
        notification.contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return notification;
    }

    /**
     * Returns the earliest slot today, at hour checkHours[j] plus the saved minute offset, that is
     * later than now; if none is left, it returns the first hour on the next day. Example: with
     * hours 8 and 20 and offset 17, at 10:00 the result is 20:17 today, and at 21:00 it is 08:17
     * tomorrow.
     */
    public static long computeNextCheckTime(Context context) {
        Time now = new Time();
        now.set(System.currentTimeMillis());
        SharedPreferences sharedPreferences = context.getSharedPreferences("gamehome_games_update_preference", Context.MODE_PRIVATE);
        // -1 means no offset has been saved yet. The first call picks a value from 0 to 29 minutes
        // and saves it, and later calls reuse it.
        int delayMinutes = sharedPreferences.getInt("gamehome_games_update_key_delay", -1);
        if (delayMinutes == -1) {
            delayMinutes = (int) (30.0D * Math.random());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("gamehome_games_update_key_delay", delayMinutes);
            editor.commit();
        }
        Time checkTime = new Time();
        for (int j = 0; ; j++) {
            if (j >= checkHours.length) {
                // Adding one day in milliseconds and reading back the day, month and year handles
                // month and year rollover. The next set keeps that date and replaces the time of
                // day.
                checkTime.set(86400000L + System.currentTimeMillis());
                checkTime.set(0, delayMinutes, checkHours[0], checkTime.monthDay, checkTime.month, checkTime.year);
                return checkTime.toMillis(false);
            }
            checkTime.set(0, delayMinutes, checkHours[j], now.monthDay, now.month, now.year);
            if (checkTime.after(now))
                return checkTime.toMillis(false);
        }
    }
}
