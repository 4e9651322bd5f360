/*
 * Callback that RemoteIconView.loadIconAsync gives to BitmapLoadTask. It shows the placeholder at
 * start, loads the first url through IconCache.loadIcon, and shows the result.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

import android.graphics.Bitmap;

import com.qihoo.gamehome.appinfo.loader.BitmapLoadListener;

class ViewCallback implements BitmapLoadListener {
    final RemoteIconView view;
    final int resId;
    
    ViewCallback(RemoteIconView v, int resId) {
        view = v;
        this.resId = resId;
    }

    @Override
    public void onLoadStart() {
        view.loading.compareAndSet(false, true);
        if (resId > 0) {
            view.setImageResource(resId);
        }
    }

    @Override
    public Bitmap loadBitmap(String... urls) {
        Bitmap bmp = null;
        try {
            // Only the first url is used; any exception, such as an empty array, yields null.
            String url = urls[0];
            bmp = view.bitmapCache.loadIcon(url, null);
        } catch (Exception e) {
            
        }
        return bmp;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm) {
        if (bm != null) {
            view.showBitmap(bm);
            // The loading flag is cleared only on a non-null result.
            view.loading.compareAndSet(true, false);
        }
    }
};
