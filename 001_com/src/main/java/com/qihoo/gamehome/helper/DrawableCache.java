/*
 * Process-wide singleton holding drawables in a SparseArray keyed by each name's hashCode. The
 * static lock guards creation and every read and write.
 */
package com.qihoo.gamehome.helper;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class DrawableCache {
    private volatile SparseArray drawables;
    //lock
    private static byte[] lock = new byte[0];
    //单例对象
    private static DrawableCache instance;

    private DrawableCache() {
        drawables = new SparseArray();
    }

    /**
     * 懒汉式
     *
     * @return 单例对象
     */
    public static DrawableCache getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new DrawableCache();
        }
        return instance;
    }

    /**
     * 缓存图片
     *
     * @param key      图片名
     * @param drawable 图片
     */
    public void put(String key, Drawable drawable) {
        synchronized (lock) {
            // Keys are reduced to hashCode, so names with equal hash codes share one slot, and a
            // later put replaces the earlier drawable.
            drawables.append(key.hashCode(), drawable);
        }
    }

    /**
     * 获取缓存的图片
     *
     * @param key 图片名
     * @return 图片
     */
    public Drawable get(String key) {
        synchronized (lock) {
            Drawable result = (Drawable) drawables.get(key.hashCode());
            if (result != null)
                return result.mutate();
        }
        return null;
    }
}
