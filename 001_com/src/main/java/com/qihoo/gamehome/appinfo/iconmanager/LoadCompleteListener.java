/*
 * Forwards a network-load result to the owning view's handler as message 1, and ignores results
 * for a url the view no longer holds.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

import android.graphics.Bitmap;
import android.os.Message;

class LoadCompleteListener implements BitmapListener {
    final RemoteIconView owner;

    LoadCompleteListener(RemoteIconView o) {
        owner = o;
    }
    
    @Override
    public void onBitmapLoaded(String url, Bitmap bmp) {
        if (url != null) {
            if (url.equals(owner.url)) {
                Message msg = new Message();
                // Message 1 is the last step: LoadHandler shows it if non-null.
                msg.what = 1;
                msg.obj = bmp;
                owner.handler.sendMessage(msg);
            } 
        }
    }

}
