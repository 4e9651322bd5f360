/*
 * Image request for the BitmapLoader that labels itself with its url through createLabel and
 * carries the ImageView the result is meant for.
 */
package com.qihoo.gamehome.adapter;

import android.widget.ImageView;

class UrlImageRequest extends CachedLabelItem {
    public UrlImageRequest(UpdateListAdapter adapter, String url, ImageView imageView) {
        this.adapter = adapter;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public String createLabel() {
        return url;
    }

    public ImageView imageView;
    public String url;
    final UpdateListAdapter adapter;
}
