package com.qihoo.gamehome.appinfo.bitmapcache;

import android.util.LruCache;

/**
 * A holder of bitmap cache.
 */
public class BitmapCacheHolder {

    private static LruCache instance = null;

    static int screenWidth = 720;
    static int screenHeight = 1028;

    /**
     * Return a lru cache.
     *
     * @return a lru cache instance
     */
    public static LruCache getInstance() {
        if (instance == null) {
        	// Budget is three screens of ARGB_8888 pixels: 1028 * 720 * 4 * 3 = 8,881,920 bytes.
        	instance = new BitmapLruCache(BitmapCacheHolder.screenHeight * BitmapCacheHolder.screenWidth * 4 * 3);
        }
        return instance;
    }

}
