/*
 * Adapter for the friend ranking list, with one friend per row. It reads the logged-in user's qid
 * once at construction, for the self marker. Image cache keys come from the friend's name when one
 * is present, and each row is bound through a FriendViewHolder kept in the row tag.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.utils.CachePaths;

public class FriendListAdapter extends BaseImageListAdapter {

    /**
     * Read only in the constructor, so a login change after the adapter is built does not update
     * it.
     */
    String qid;

    public FriendListAdapter(Activity activity, ListView listView, int splitCount) {
        super(activity, listView, splitCount);
        qid = AccountPrefs.getString2(activity, "qid");
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getCacheDirName() {
        return CachePaths.coverPath;
    }

    @Override
    protected int getBitmapKey(Object info, int position, int index) {
        // Friends with the same non-empty name hash to the same key, so they share one cached
        // avatar whatever their position. Items without a name fall back to the base key.
        if (info instanceof Notice) {
            if (!TextUtils.isEmpty(((Notice) info).name)) {
                return ((Notice) info).name.hashCode();
            }
        }
        return super.getBitmapKey(info, position, index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_friend_list_item;
    }

    @Override
    public void bindPlaceholder(int position, View rowView, int rowIndex) {
    }

    @Override
    public void bindItemView(int position, View convertView, int rowIndex, Bitmap image, Object info) {
        getHolder(convertView).bind(rowIndex, image, info);
    }

    /**
     * Creates and tags a holder the first time a row view is used. Reused rows get their existing
     * holder and click listener back.
     */
    private FriendViewHolder getHolder(View row) {
        Object tag = row.getTag();
        FriendViewHolder holder = null;
        if (tag == null || !(tag instanceof FriendViewHolder)) {
            holder = new FriendViewHolder(this, row);
            row.setTag(holder);
        } else {
            holder = (FriendViewHolder) tag;
        }
        return holder;
    }
}
