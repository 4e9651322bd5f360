/*
 * View holder for a row of UpdateListAdapter. Besides keeping the row's views and item, it starts
 * icon loading through the adapter's shared BitmapLoader.
 */
package com.qihoo.gamehome.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.model.StatusSource;
import com.qihoo.gamehome.utils.CachePaths;

class ItemViewHolder2 {
    public void loadIcon(String url) {
        // A null or empty url leaves the icon unchanged.
        if (!TextUtils.isEmpty(url)) {
            // The gray placeholder replaces the icon only when the view last showed a different
            // url, so rebinding the same url keeps the current image. The tag then records the url
            // now expected.
            if (iconView.getTag() == null || !url.equals(iconView.getTag()))
                iconView.setImageResource(R.drawable.gbox_icon_gray);
            iconView.setTag(url);

            // The loader is created on the first icon request, set to report to the adapter, given
            // CachePaths.coverPath as its cache directory, and started. All holders of the adapter
            // then share it.
            if (adapter.bitmapLoader == null) {
                adapter.bitmapLoader = new BitmapLoader(adapter.getContext());
                adapter.bitmapLoader.setListener(adapter);
                adapter.bitmapLoader.setCacheDir(CachePaths.coverPath);
                adapter.bitmapLoader.start();
            }

            // A non-null return is applied at once through adapter.onLoaded.
            CachedLabelItem item = adapter.bitmapLoader.load(new UrlImageRequest(adapter, url, iconView));
            if (item != null) {
                adapter.onLoaded(item);
            }
        }
    }

    TextView titleView;
    TextView nameView;
    TextView descView;
    TextView statusView;
    TextView ratingView;
    TextView timeView;
    TextView sizeView;
    TextView downloadCountView;
    ImageView iconView;
    ImageView badgeView;
    ProgressBar progressBar;
    View itemRoot;
    ImageView actionIcon;
    View bottomBar;
    View overlay;
    View checkBox;
    View divider;
    StatusSource item;
    int position;
    String packageName;
    final UpdateListAdapter adapter;

    ItemViewHolder2(UpdateListAdapter adapter) {
        this.adapter = adapter;
    }
}
