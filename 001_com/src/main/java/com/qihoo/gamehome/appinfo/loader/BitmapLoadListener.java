package com.qihoo.gamehome.appinfo.loader;

import android.graphics.Bitmap;

/**
 * Listens to bitmap load events.
 */

public interface BitmapLoadListener {

    /**
     * Called from BitmapLoadTask.doInBackground with the task parameters; a null result still
     * reaches onBitmapLoaded.
     */
    Bitmap loadBitmap(String... params);

    void onLoadStart();

    void onBitmapLoaded(Bitmap b);
}
