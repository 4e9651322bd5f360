/*
 * Bitmap cache keyed by file name, with separate icon and thumbnail stores; isIcon picks which one
 * to trim.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import android.graphics.Bitmap;

public interface ImageCache {

    boolean saveIcon(String fileName, Bitmap bitmap);
    
    boolean saveThumbnail(String fileName, Bitmap bitmap);

    Bitmap getIcon(String fileName);

    Bitmap getThumbnail(String fileName);
    
    Bitmap getScaledIcon(String fileName, int sampleSize);
    
    void trimCache(boolean isIcon);
}
