/*
 * Runnable that sets the given bitmap on an ImageView when run, and does nothing if the view is
 * null. It holds the adapter reference but does not use it in run.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetTask implements Runnable {
    ImageSetTask(UpdateListAdapter adapter, ImageView imageView, Bitmap bitmap) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (imageView != null)
            imageView.setImageBitmap(bitmap);
    }

    private final ImageView imageView;
    private final Bitmap bitmap;
    final UpdateListAdapter adapter;
}
