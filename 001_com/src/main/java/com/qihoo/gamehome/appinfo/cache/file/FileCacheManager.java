/*
 * Acts as the process-wide entry point that forwards each ImageCache call to whichever cache
 * FileOperatorContext currently holds. It looks that cache up on every call, so a replacement made
 * by initCache after a failure takes effect from the next call. Exceptions are printed and turned
 * into false or null, so callers only ever see a missing result.
 */
package com.qihoo.gamehome.appinfo.cache.file;

import android.graphics.Bitmap;

public class FileCacheManager implements ImageCache {
    private static FileCacheManager instance = null;

    public static String TAG = "FileCacheManagerImpl";

    /**
     * Obtained when the single instance is created; obtaining it may build the first cache.
     */
    private FileOperatorContext context = FileOperatorContext.getInstance();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FileCacheManager getInstance() {
        if (instance == null) {
            instance = new FileCacheManager();
        }
        return instance;
    }



    private FileCacheManager() {
    }

    @Override
    public boolean saveIcon(String fileName, Bitmap bitmap) {
        boolean saveIcon = false;
        try {
            // Returns false both when the file already existed and when the write failed.
            saveIcon = context.getCache().saveIcon(fileName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveIcon;
    }

    @Override
    public boolean saveThumbnail(String fileName, Bitmap bitmap) {
        boolean saveThumbnail = false;
        try {
            saveThumbnail = context.getCache().saveThumbnail(fileName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveThumbnail;
    }

    @Override
    public Bitmap getIcon(String fileName) {
        Bitmap bitmap = null;
        try {
            bitmap = context.getCache().getIcon(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap getThumbnail(String fileName) {
        Bitmap bitmap = null;
        try {
            bitmap = context.getCache().getThumbnail(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap getScaledIcon(String fileName, int sampleSize) {
        Bitmap bitmap = null;
        try {
            // The sample size passes through unchanged; the underlying cache reads this file from
            // its thumbnail folder.
            bitmap = context.getCache().getScaledIcon(fileName, sampleSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * Starts the same trim listener that every save starts.
     */
    @Override
    public void trimCache(boolean isIcon) {
        try {
            context.getCache().trimCache(isIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
