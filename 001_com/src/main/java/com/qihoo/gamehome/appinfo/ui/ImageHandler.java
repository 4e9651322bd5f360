/*
 * Applies load results that IconReadyCallback posts to a RemoteSingleImageView, running on the
 * thread this Handler belongs to. The view is held only weakly, so once it has been collected,
 * messages for it are dropped without effect. Message 1 carries a UrlBitmap. A bitmap with a
 * non-empty URL is shown and reported to the view's loadListener. Anything else is reported with a
 * null bitmap, and the error image is shown.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ImageHandler extends Handler {
    private WeakReference viewRef;

    public ImageHandler(RemoteSingleImageView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        RemoteSingleImageView view = (RemoteSingleImageView) viewRef.get();
        if (view != null) {
            switch (msg.what) {
                case 1:
                    try {
                        UrlBitmap urlBitmap = (UrlBitmap) msg.obj;
                        if (urlBitmap != null) {
                            // Success needs both a bitmap and a non-empty URL. A bitmap whose URL
                            // is null or empty is treated as a failure.
                            if (urlBitmap.getBitmap() != null
                                    && urlBitmap.getUrl() != null && !urlBitmap.getUrl().equals("")) {
                                view.setImageBitmap(urlBitmap.getBitmap());
                                
                                if (view.loadListener != null) {
                                    view.loadListener.onBitmapLoaded(urlBitmap.getUrl(), urlBitmap.getBitmap());
                                }
                            } else {
                                // The listener hears of the failure before the error image
                                // replaces the placeholder.
                                if (view.loadListener != null) {
                                    view.loadListener.onBitmapLoaded(urlBitmap.getUrl(), null);
                                }
                                if(null != view){
                                    view.showErrorImage();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                    break;

                default:
                    break;
            }
        }
    }
}
