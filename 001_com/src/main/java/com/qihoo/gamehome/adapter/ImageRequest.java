/*
 * Load request for BitmapLoader that carries the cover URL and its target view and uses the URL as
 * its label; onLoaded reads the inherited icon.
 */
package com.qihoo.gamehome.adapter;

import android.widget.ImageView;

class ImageRequest extends CachedLabelItem
{
    
    final RecommendAdapter adapter;
    
    public ImageView target;
    
    public String url;
    
    public ImageRequest(RecommendAdapter adapter, String url, ImageView view)
    {
        this.adapter = adapter;
        this.url = url;
        target = view;
    }
    
    @Override
    public String createLabel()
    {
        return url;
    }
}
