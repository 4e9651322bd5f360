/*
 * Keeps home screen flags, a sort choice, update timestamps and crash report status in the private
 * "gamehome_share_preference" file. Most accessors open the file through
 * GAME_HOME_PREFERENCE_NAME; getCrashReport and putPreference repeat the same name as a literal,
 * so all methods share one file. setCrashReport goes through the generic putPreference, which
 * picks the typed putter from the value's runtime class. The other setters call the typed putter
 * directly. Every write uses commit.
 */
package com.qihoo.gamehome.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class HomePrefs
{
    /**
     * Name of the shared file; mode 0, used below, equals Context.MODE_PRIVATE.
     */
    private static final String GAME_HOME_PREFERENCE_NAME = "gamehome_share_preference";
    private static final String CRASH_REPORT = "flag_crash_report";
    private static final String FLAG_AUTO_SHOTCUT = "flag_auto_shotcut";
    private static final String FLAG_UPDATE_TIME = "flag_update_time";
    private static final String FLAG_PLAY_FIRST_OPEN_USER_GUIDE = "flag_play_first_open_user_guide";
    private static final String FLAG_FIRST_LAUNCH_SPLASHY = "flag_first_launch_splashy";
    private static final String FLAG_CATEGORY_DETAIL_SORT = "flag_category_detail_sort";
    private static final String FLAG_COIN_UPDATE_TIME = "flag_coin_update_time";
    private static final String SHOW_BIG_COIN_HINT = "show_big_coin_hint";
    private static final String SHOW_SMS_CHECK = "show_sms_check";
    private static final String FLAG_HAS_NEW_MSG = "flag_has_new_msg";

    public static final int getCrashReport(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("gamehome_share_preference",
                        0);
        // Returns 0 when nothing has been stored; setCrashReport writes only 0, 1 or 2.
        return prefs.getInt(CRASH_REPORT, 0);
    }
    
    public static void setCrashReport(Context context, int status)
    {
        // Values outside 0..2 are dropped silently; for example, 3 or -1 leaves the stored status
        // unchanged.
        if (status > 2 || status < 0)
        {
            return;
        }
        // The int autoboxes to Integer, so putPreference takes its putInt branch.
        putPreference(context, CRASH_REPORT, status);
    }
    
    /**
     * 设置preferences
     * 
     * @param context
     * @param key
     * @param value
     */
    public static final void putPreference(Context context, String key, Object value)
    {
        // A null value writes nothing and leaves any earlier entry under the key in place.
        if (value == null)
        {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("gamehome_share_preference", 
                Context.MODE_PRIVATE);
        
        // The branches test the boxed type; a value of any other class, such as Float or Double,
        // matches none of them and is not stored.
        if (value instanceof Integer)
        {
            prefs.edit().putInt(key, (Integer)value).commit();
        }
        else if (value instanceof Boolean)
        {
            prefs.edit().putBoolean(key, (Boolean)value).commit();
        }
        else if (value instanceof Long)
        {
            prefs.edit().putLong(key, (Long)value).commit();
        }
        else if (value instanceof String)
        {
            // String.valueOf of a String returns the same text, so the value is stored as given.
            prefs.edit().putString(key, String.valueOf(value)).commit();
        }
    }
    
    /**
     * 是否自动创建快捷方式
     */
    public static final boolean isAutoShotcut(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        
        // Shortcut creation is off until setAutoShotcut stores true.
        return prefs.getBoolean(FLAG_AUTO_SHOTCUT, false);
    }
    
    /**
     * 设置自动创建快捷方式
     */
    public static final void setAutoShotcut(Context context, boolean auto)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        prefs.edit().putBoolean(FLAG_AUTO_SHOTCUT, auto).commit();
    }
    
    /**
     * 获取更新时间
     */
    public static final long getUpdateTime(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        
        // Returns 0 when no update time has been stored.
        return prefs.getLong(FLAG_UPDATE_TIME, 0);
    }
    
    public static final void setPlayFirstOpenUserGuide(Context context, boolean isPlay)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        prefs.edit().putBoolean(FLAG_PLAY_FIRST_OPEN_USER_GUIDE, isPlay).commit();
    }
    
    public static final boolean isPlayFirstOpenUserGuide(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        
        // Defaults to true until setPlayFirstOpenUserGuide stores false.
        return prefs.getBoolean(FLAG_PLAY_FIRST_OPEN_USER_GUIDE, true);
    }
    
    /**
     * 启动时的闪屏 
     */
    public static final void setFirstLaunchSplashy(Context context, boolean first)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        prefs.edit().putBoolean(FLAG_FIRST_LAUNCH_SPLASHY, first).commit();
    }
    
    public static final boolean isFirstLaunchSplashy(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        
        // Defaults to true until setFirstLaunchSplashy stores false.
        return prefs.getBoolean(FLAG_FIRST_LAUNCH_SPLASHY, true);
    }
    
    /**
     * 分类游戏排序方式
     * 
     * @param context
     * @param sort
     */
    public static final void setCategoryDetailSort(Context context, int sort)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        prefs.edit().putInt(FLAG_CATEGORY_DETAIL_SORT, sort).commit();
    }
    
    public static final int getCategoryDetailSort(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        
        // Returns 0 when no sort has been chosen; the setter accepts any int without a range
        // check.
        return prefs.getInt(FLAG_CATEGORY_DETAIL_SORT, 0);
    }
    
    /**
     * 设置金币更新时间
     * 
     * @param context
     * @param time
     */
    public static final void setCoinUpdateTime(Context context, long time)
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        pref.edit().putLong(FLAG_COIN_UPDATE_TIME, time).commit();
    }
    
    public static final long getCoinUpdateTime(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        // Defaults to -1 rather than 0, so a time that was never set can be told apart from a
        // stored 0.
        return pref.getLong(FLAG_COIN_UPDATE_TIME, -1);
    }
    
    public static final void setShowBigCoinHint(Context context, boolean coinHint)
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, 
                0);
        pref.edit().putBoolean(SHOW_BIG_COIN_HINT, coinHint).commit();
    }

    public static final boolean isShowBigCoinHint(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to true until setShowBigCoinHint stores false.
        return pref.getBoolean(SHOW_BIG_COIN_HINT, true);
    }
    
    public static final boolean isShowSmsCheck(Context context) 
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to true until setShowSmsCheck stores false.
        return pref.getBoolean(SHOW_SMS_CHECK, true);
    }

    public static final void setShowSmsCheck(Context context,boolean showsms)
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(SHOW_SMS_CHECK, showsms).commit();
    }
    public static final void setHasNewMsg(Context context, boolean isNew)
    {
        SharedPreferences pref = context.getSharedPreferences(GAME_HOME_PREFERENCE_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(FLAG_HAS_NEW_MSG, isNew).commit();
       
    }
}
