/*
 * Keeps the launch source and per-launch counters in the app's default SharedPreferences, so that
 * UrlBuilder.buildGameParams can report them and then reset them. Each accessor fetches the
 * default prefs again, and every write uses a synchronous commit. The four message counters follow
 * one pattern: add reads the stored value (default 0), adds the delta and writes it back; get
 * returns it; clear sets it to 0.
 */
package com.qihoo.gamehome.supports.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FlagPrefs {
    
    private static SharedPreferences getPrefs(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    //来源
    public static String getLaunchFrom(Context context){
        // Returns "other" when no launch source has been stored yet.
        return getPrefs(context).getString("flag_gamecenter_launche_from", "other");
    }
    
    public static void setLaunchFrom(Context context, String fromId){
        getPrefs(context).edit().putString("flag_gamecenter_launche_from",fromId).commit();
    }
    
    //本次启动手机上游戏数(总数)
    public static int getGameNum(Context context){
        // -1 marks an unknown game count. buildGameParams leaves out the gn field for any negative
        // value.
        return getPrefs(context).getInt("flag_game_num", -1);
    }
    
    public static void setGameNum(Context context, int num){
        getPrefs(context).edit().putInt("flag_game_num",num).commit();
    }

    //游戏邀请消息数(自从上次启动开始)
    public static void addInviteMsgNum(Context context, int num){
        SharedPreferences prefs = getPrefs(context);
        // Example: a stored 2 plus num 3 writes 5. A negative num lowers the count, and
        // buildGameParams only reports values above 0.
        int t = prefs.getInt("flag_invite_msg_num", 0) + num;
        prefs.edit().putInt("flag_invite_msg_num", t).commit();
    }

    public static int getInviteMsgNum(Context context){
        return getPrefs(context).getInt("flag_invite_msg_num", 0);
    }

    public static void clearInviteMsgNum(Context context){
        // buildGameParams calls this right after appending a positive invite count, so each
        // reported batch starts again from zero.
        getPrefs(context).edit().putInt("flag_invite_msg_num",0).commit();
    }

    //礼物/道具消息数(自从上次启动开始)
    public static void addGiftMsgNum(Context context, int num){
        SharedPreferences prefs = getPrefs(context);
        int t = prefs.getInt("flag_gift_msg_num", 0) + num;
        prefs.edit().putInt("flag_gift_msg_num", t).commit();
    }

    public static int getGiftMsgNum(Context context){
        return getPrefs(context).getInt("flag_gift_msg_num", 0);
    }

    public static void clearGiftMsgNum(Context context){
        getPrefs(context).edit().putInt("flag_gift_msg_num",0).commit();
    }

    //聊天消息数(自从上次启动开始)
    public static void addChatMsgNum(Context context, int num){
        SharedPreferences prefs = getPrefs(context);
        int t = prefs.getInt("flag_chat_msg_num", 0) + num;
        prefs.edit().putInt("flag_chat_msg_num", t).commit();
    }

    public static int getChatMsgNum(Context context){
        return getPrefs(context).getInt("flag_chat_msg_num", 0);
    }

    public static void clearChatMsgNum(Context context){
        getPrefs(context).edit().putInt("flag_chat_msg_num",0).commit();
    }

    //系统通知数(自从上次启动开始)
    public static void addNotificationNum(Context context, int num){
        SharedPreferences prefs = getPrefs(context);
        int t = prefs.getInt("flag_notification_num", 0) + num;
        prefs.edit().putInt("flag_notification_num", t).commit();
    }

    public static int getNotificationNum(Context context){
        return getPrefs(context).getInt("flag_notification_num", 0);
    }

    public static void clearNotificationNum(Context context){
        getPrefs(context).edit().putInt("flag_notification_num",0).commit();
    }
}
