/*
 * Builds status-bar notifications that open MainActivity and keeps a semicolon-separated list of
 * new game names in GamePrefs. When no process with the app's process name is running,
 * notifyNewGames stores the name and shows one notification listing every stored name;
 * clearNewGames empties the list and cancels that notification under the same id.
 */
package com.qihoo.gamehome.ui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.List;

public class NotificationHelper {
    /**
     * A sound of 0 is silent, 1 plays the default sound unless muted or at night, 2 checks only
     * night time, and other values are silent; flag is OR-ed into the notification flags.
     */
    public static Notification createNotification(Context context, String title, String content, int id, int flag, int sound) {
        Notification note = new Notification();
        int iconId = R.drawable.gbox_icon_notifcation;
        note.icon = iconId;
        note.when = 0;

        note.flags |= flag;

        switch (sound) {
            case 0:
                // ignore
                break;
            case 1:
                if (!AppUtils.isMuted(context) && !AppUtils.isNightTime()) {
                    note.defaults = Notification.DEFAULT_SOUND;
                }
                break;
            case 2:
                if (!AppUtils.isNightTime()) {
                    note.defaults = Notification.DEFAULT_SOUND;
                }
                break;
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.download_notifition);
        remoteView.setTextViewText(R.id.title, title);
        remoteView.setTextViewText(R.id.text, content);

        note.contentView = remoteView;

        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fresh action on each call makes this intent differ from earlier ones, so getActivity
        // creates a new PendingIntent instead of updating an older one.
        launchIntent.setAction("" + System.currentTimeMillis());
        launchIntent.putExtra("flag_gamecenter_launche_from", "8");
        // The notification id doubles as the request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        note.contentIntent = pendingIntent;

        return note;
    }

    /**
     * Appends with ';' and no duplicate check, e.g. stored "A" plus "B" gives "A;B"; an empty name
     * is ignored.
     */
    public static void addNewGame(Context context, String gameName) {
        if (!TextUtils.isEmpty(gameName)) {
            String includeGameNames = GamePrefs.getHasGivenFreeNewGameForNotification(context);
            if (TextUtils.isEmpty(includeGameNames)) {
                GamePrefs.setHasGivenFreeNewGameForNotification(context, gameName);
            }
            else {
                GamePrefs.setHasGivenFreeNewGameForNotification(context, includeGameNames + ";" + gameName);
            }
        }
    }

    public static void clearNewGames(Context context) {
        GamePrefs.setHasGivenFreeNewGameForNotification(context, "");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(300001);
    }

    /**
     * Compares each running process name with the app's own; any exception, including a null list
     * from getRunningAppProcesses, yields false.
     */
    private static boolean isAppRunning(Context context) {
        boolean ret = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
                ret = context.getApplicationInfo().processName.equals(runningAppProcessInfo.processName);
                if (ret)
                    break;
            }
        } catch (Exception e) {}

        return ret;
    }

    /**
     * With an empty name but names already stored, the notification is rebuilt from the stored
     * list.
     */
    public static void notifyNewGames(Context context, String gameName) {
        // 应用进程未运行时才推送通知栏通知
        if (!isAppRunning(context)) {
            addNewGame(context, gameName);
            String gameNames = GamePrefs.getHasGivenFreeNewGameForNotification(context);
            if (!TextUtils.isEmpty(gameNames)) {
                String[] gameNamesArr = gameNames.split(";");
                if (null != gameNamesArr && gameNamesArr.length > 0) {
                    int gameCount = gameNamesArr.length;
                    String title = "";
                    String content = "";
                    // One name goes into the title; several put the count in the title and join
                    // the names with '、', e.g. "A;B;C" gives 3 and "A、B、C".
                    if (gameCount == 1) {
                        title = context.getString(R.string.new_game_notification_title_single_game, gameNamesArr[0]);
                        content = context.getString(R.string.new_game_notification_msg_single_game);
                    }
                    else {
                        title = context.getString(R.string.new_game_notification_title_multi_game, gameCount);
                        //将所有游戏名排列出来作为通知内容
                        for (int i=0; i < gameCount; i++) {
                            if ( i != 0) {
                                content += "、";
                            }
                            content += gameNamesArr[i];
                        }
                    }

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Silent and auto-cancelled, posted under 300001, the id clearNewGames
                    // cancels, so each call replaces the previous notification.
                    Notification notification = createNotification(context,
                            title,
                            content,
                            300001,
                            Notification.FLAG_AUTO_CANCEL,
                            0);

                    notificationManager.notify(300001, notification);
                }
            }
        }
    }
}
