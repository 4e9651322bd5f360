/*
 * Receives a loaded bitmap from the icon loader and applies the owner view's rotation and
 * thumbnail steps. It then posts the result as message 1 to the owner's ImageHandler, so the view
 * itself is changed on the handler's thread and not on the loader's thread.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.qihoo.gamehome.appinfo.iconmanager.BitmapListener;

class IconReadyCallback implements BitmapListener {
    final RemoteSingleImageView owner;

    IconReadyCallback(RemoteSingleImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bmp) {
        try {
            final Message msg = new Message();
            msg.what = 1;
            // A null bitmap is still posted, so ImageHandler can report the failure and show the
            // error image.
            if (bmp != null) {
                bmp = owner.rotateBitmap(bmp);
                bmp = owner.toThumbnail(bmp);
            }
            msg.obj = new UrlBitmap(url, bmp);
            owner.handler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
