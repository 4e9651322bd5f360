package com.qihoo.gamehome.appinfo.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.gamehome.appinfo.iconmanager.BitmapListener;

/**
 * 图标缓存操作接口。
 */
public interface IconCache {

    /**
     * 读取App图标。
     */
    public Bitmap loadAppIcon(Context context, String packageName);

    /**
     * 获取指定url的图片，如果不存在则下载。
     * @param url   图片的url
     * @return  图片
     */
    public Bitmap loadIcon(String url, BitmapListener listener);

    /**
     * 加载内存缓存中的图片，没有则从文件加载并放入缓存
     */
    public Bitmap loadIconFromFile(String url);

    /**
     * Looks only in memory and never reads files or downloads.
     */
    public Bitmap getCachedIcon(String url);


    /**
     * 加载缓存中的图片，没有则从文件加载缩放后的图片并放入缓存
     * @param url   图片的url
     * @return  图片 或者 null
     */
    public Bitmap getScaledIcon(String url, int scale);

    /**
     * 从文件系统中加载缓存的图片，如果没有，则下载并储存到缓存
     * @param url   -------图片的url
     * @param scale -------缩放
     * @return -------返回图片或者null
     */
    public Bitmap fetchScaledIcon(String url, int scale);

    /**
     * Memory-only lookup, used first by the scaled and fetch paths.
     */
    public Bitmap peekCachedIcon(String url);

    /**
     * Fetch icon from the caches, downloading it if missing.
     */
    public Bitmap fetchIcon(final String url, final BitmapListener listener);

}
