/*
 * Forwards a file-load result to the owning view's handler as message 2, but only while the view
 * still holds that url.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

import android.graphics.Bitmap;
import android.os.Message;

class FallbackListener implements BitmapListener {
    final RemoteIconView owner;

    FallbackListener(RemoteIconView owner) {
        this.owner = owner;
    }

    @Override public void onBitmapLoaded(String url, Bitmap bm) {
        if (url != null) {
            if (url.equals(owner.url)) {
                Message message = new Message();
                // Message 2 makes LoadHandler fall back to a network load when the bitmap is null.
                message.what = 2;
                message.obj = bm;
                owner.handler.sendMessage(message);
            }
        }
    }
}
