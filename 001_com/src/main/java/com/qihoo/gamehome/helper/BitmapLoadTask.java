/*
 * Runs one bitmap load on a worker thread that BitmapLoader starts. It decodes from the cache
 * directory when the file is already there; otherwise it fetches the image over HTTP. It then
 * stores the result in the item's icon and posts message 2 back to the loader.
 */
package com.qihoo.gamehome.helper;

import android.graphics.Bitmap;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.http.HttpClientHelper;
import com.qihoo.gamehome.utils.storage.ExternalStorage;

import java.io.File;

class BitmapLoadTask implements Runnable {
    final BitmapLoader loader;
    final CachedLabelItem task;

    BitmapLoadTask(BitmapLoader loader, CachedLabelItem task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
	public void run() {
        String url;
        try {
            Bitmap icon = null;
            if (loader.isCached(task)) {
                icon = loader.decodeBitmap(task, loader.options);
            } else {
                url = task.createLabel();
                String iconName = task.getLabel();
                // Without ready external storage the bitmap is fetched straight into memory;
                // otherwise it is saved under cacheDir and decoded from there.
                if (!ExternalStorage.isExternalStorageReady()) {
                    //No sdcard storage
                    icon = new HttpClientHelper(loader.context).getBitmap(url, true);
                } else {
                    File target = new File(loader.cacheDir, iconName);
                    boolean downloaded = new HttpClientHelper(loader.context).downloadFile(url, target);
                    if (downloaded)
                        icon = loader.decodeBitmap(task, loader.options);
                }
            }
            task.icon = icon;
        } catch (Exception e) {
        }
        // This sits outside the try block, so an exception still sends the result message, and a
        // null icon then reaches onFailed.
        loader.postMessage(2, task);
    }
}
