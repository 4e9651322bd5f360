/*
 * Runs one bitmap load as a BackgroundTask and forwards each phase to a BitmapLoadListener held
 * weakly: onPreExecute calls onLoadStart, doInBackground calls loadBitmap, and onPostExecute hands
 * the result to onBitmapLoaded. Once the listener has been collected, every phase does nothing and
 * the result is null.
 */
package com.qihoo.gamehome.appinfo.loader;

import android.graphics.Bitmap;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends BackgroundTask<String, Void, Bitmap> {
    /**
     * Raw reference; it must point to a BitmapLoadListener, or the casts below throw
     * ClassCastException.
     */
    private WeakReference listenerRef;

    @Override
    protected Bitmap doInBackground(final String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverBitmap(result);
    }

    public BitmapLoadTask(WeakReference bitmapLoadListener) {
        this.listenerRef = bitmapLoadListener;
    }

    protected Bitmap loadBitmap(String... params) {
        final BitmapLoadListener runParentsListener = (BitmapLoadListener)listenerRef.get();
        if (runParentsListener != null)
            return runParentsListener.loadBitmap(params);

        return null;
    }

    @Override
    protected void onPreExecute() {
        final BitmapLoadListener runParentsListener = (BitmapLoadListener)listenerRef.get();
        if (runParentsListener != null)
            runParentsListener.onLoadStart();
    }

    protected void deliverBitmap(Bitmap b) {
        final BitmapLoadListener runParentsListener = (BitmapLoadListener)listenerRef.get();
        if (runParentsListener != null)
            runParentsListener.onBitmapLoaded(b);
    }
}
