/*
 * Posted through View.post by RecommendAdapter.onLoaded, so the loaded bitmap is set on the thread
 * that owns the view; a null view is skipped.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetter implements Runnable
{
    
    final Bitmap bitmap;
    final ImageView imageView;
    final RecommendAdapter adapter;
    
    BitmapSetter(RecommendAdapter adapter, ImageView imageView, Bitmap bitmap)
    {
        this.adapter = adapter;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }
    
    public void run()
    {
        if(imageView != null)
        {
            imageView.setImageBitmap(bitmap);
        }
    }
}
