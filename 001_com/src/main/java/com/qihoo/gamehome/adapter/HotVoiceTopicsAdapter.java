/*
 * List adapter for hot voice topics that shows two topics per row and leaves image loading to
 * BaseImageListAdapter, with its own decode options and cache folder. The base class calls
 * bindPlaceholder or bindItemView with the row view and the cell's column index. Both calls go
 * through the TopicRowHolder kept in the row view's tag, which hides or fills the matching cell.
 * removeTopic edits the shared items list and refreshes the list.
 */
package com.qihoo.gamehome.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CachePaths;

public class HotVoiceTopicsAdapter extends BaseImageListAdapter {

    public HotVoiceTopicsAdapter(Activity activity, ListView listView, int imageWidth, int imageHeight) {
        super(activity, listView, imageWidth, imageHeight);
    }

    /**
     * Removes only the first TopicItem whose tid matches, ignoring case, then refreshes and stops.
     * It returns at once on an empty list or an empty id, and the refresh still runs if remove
     * throws.
     */
    public void removeTopic(String topicId){
        if (null == items || items.size() <=0 || TextUtils.isEmpty(topicId))
            return;
        int topicCount = items.size();
        for (int i=0; i<topicCount; i++){
            Object obj = items.get(i);
            if (null != obj && obj instanceof TopicItem){
                if (topicId.equalsIgnoreCase(((TopicItem)obj).tid)){
                    try {
                        items.remove(i);
                    } catch (Exception e) {
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void initLoader() {
        super.initLoader();
        // Runs the base setup first, then hands imageLoader full-decode options
        // (inJustDecodeBounds false) with outWidth 228 and outHeight 149.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 228;
        options.outHeight = 149;
        options.inJustDecodeBounds = false;
        imageLoader.setOptions(options);
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getCacheDirName() {
        return CachePaths.coverPath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_voice_topics_row;
    }

    @Override
    public void bindPlaceholder(int position, View view, int indexInMultiPages) {
        getRowHolder(position, view).bindEmpty(indexInMultiPages);
    }

    @Override
    public void bindItemView(int position, View view, int indexInMultiPages, Bitmap bm, Object value) {
        getRowHolder(position, view).bindTopic(indexInMultiPages, bm, value);
    }

    private TopicRowHolder getRowHolder(int position, View view) {
        Object holder = view.getTag();
        // Reuses the holder stored in the view's tag and replaces a missing or foreign tag, so
        // each row view builds its cell holders once.
        if (holder == null || !(holder instanceof TopicRowHolder)) {
            holder = new TopicRowHolder(this, view);
            view.setTag(holder);
        }
        return ((TopicRowHolder) holder);
    }

}
