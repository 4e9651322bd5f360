/*
 * Caches the hot voice topics list as a single string in the private "voice_bbs_preference" file.
 * The getter and setter both go through getPrefs, so they always use the same file.
 */
package com.qihoo.gamehome.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class VoiceBbsPrefs
{
    private static final String FLAG_HOT_VOICE_TOPICS_CACHE = "flag_hot_voice_topics_cache";

    private static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences("voice_bbs_preference", Context.MODE_PRIVATE);
    }
    
    /**
     * 获得热门话题列表缓存
     * 
     * @param context
     * @return
     */
    
    public static String getHotVoiceTopicsCache(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        // Returns an empty string when no cache has been written.
        return prefs.getString(FLAG_HOT_VOICE_TOPICS_CACHE, "");
    }

    /**
     * 设置热门话题列表缓存
     * 
     * @param context
     * @param cache
     */
    
    public static void setHotVoiceTopicsCache(Context context, String cache)
    {
        SharedPreferences prefs = getPrefs(context);
        // The string replaces the whole previous cache in one blocking commit.
        prefs.edit().putString(FLAG_HOT_VOICE_TOPICS_CACHE, cache).commit();       
    }
}
