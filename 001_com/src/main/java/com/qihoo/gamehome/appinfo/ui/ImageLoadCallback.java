/*
 * Drives one background load for RemoteSingleImageView. onLoadStart shows the placeholder.
 * loadBitmap tries the icon cache and applies rotation and thumbnail. onBitmapLoaded either shows
 * the result or, when the cache had nothing, queues an ImageRequest with the IconLoader, whose
 * answer comes back through the owner's IconReadyCallback.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.graphics.Bitmap;

import com.qihoo.gamehome.appinfo.iconmanager.ImageRequest;
import com.qihoo.gamehome.appinfo.loader.BitmapLoadListener;

class ImageLoadCallback implements BitmapLoadListener {
    final RemoteSingleImageView owner;
    private String currentUrl;
    
    ImageLoadCallback(RemoteSingleImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart() {
        owner.showDefaultImage();
    }

    @Override
    public Bitmap loadBitmap(String... params) {
        Bitmap bmp = null;
        // Only params[0] is used. It is kept in currentUrl so onBitmapLoaded can show, report or
        // request that same URL.
        currentUrl = params[0];
        try {
            bmp = owner.bitmapCache.getScaledIcon(currentUrl, 1);
            if (bmp != null) {
                bmp = owner.rotateBitmap(bmp);
                bmp = owner.toThumbnail(bmp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bmp;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // Once the context has been collected, the result is ignored and no request is queued.
        if (owner.contextRef.get() != null) {
            if (bmp == null) {
                // A null result means a cache miss or a failure in loadBitmap, so the image is
                // fetched through the icon loader instead.
                final ImageRequest req = new ImageRequest(currentUrl, 4, owner.bitmapCallback);
                owner.iconManager.enqueue(req, false);
            } else {
                owner.setImageBitmap(bmp);
                
                if (owner.loadListener != null) {
                    owner.loadListener.onBitmapLoaded(currentUrl, bmp);
                }
            }
        }
    }
}
