/*
 * Single-column image list adapter for the gift screen that inflates list_item_game_gift rows and
 * caches cover images under CacheDirs.coverPath. For each row, the base adapter calls bindItemView
 * with the loaded bitmap and the item. That method gets or creates a GiftViewHolder stored in the
 * row view's tag, then lets the holder bind the GiftMessage.
 */
package com.qihoo.gamehome.message.gift;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.utils.CacheDirs;

public class GameGiftAdapter extends BaseImageListAdapter {
    private String tag = "gamehome.GameGiftAdaper";

    public GameGiftAdapter(Activity activity,
                         ListView listView) {
        super(activity, listView, 100);
    }

    /**
     * Synchronized so release cannot interleave with other synchronized calls on this adapter; the
     * owning activity calls it from onDestroy.
     */
    public synchronized void releaseResources() {
        super.release(true);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getCacheDirName() {
        return CacheDirs.coverPath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_game_gift;
    }

    @Override
    public void bindPlaceholder(int position, View itemView, int type) {
    }

    @Override
    public void bindItemView(int position, View itemView, int type,
                             Bitmap bitmap, Object data) {
        if (data instanceof GiftMessage || null == itemView) {
            // The holder is built once per row view and reused when the view is recycled. bindData
            // below swaps in the current message, so the message passed here only matters the
            // first time.
            GiftViewHolder viewHolder = getViewHolder(position, (GiftMessage) data, itemView);
            itemView.setVisibility(View.VISIBLE);
            viewHolder.bindData(position, bitmap, data);
        }
    }

    /**
     * Returns the holder cached in the view tag, or creates and tags a new one when the tag is
     * missing or of another type. A new holder wires its click listeners in its constructor.
     */
    protected GiftViewHolder getViewHolder(int position, GiftMessage message, View view) {
        Object tag = view.getTag();
        if (null == tag || !(tag instanceof GiftViewHolder)) {
            tag = new GiftViewHolder(this, view, message);
            view.setTag(tag);
        }
        return (GiftViewHolder) tag;
    }
}
