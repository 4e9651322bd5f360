/*
 * Lists topics with two column slots per entry and binds each slot through a HostTopicViewHolder
 * kept in the row view's tag. It tracks audio playback through playingUrl and playState, which its
 * listeners update. Bitmaps are keyed by each topic's bitmapKey, and removeTopic drops a topic by
 * tid.
 */
package com.qihoo.gamehome.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.player.PlayListener;
import com.qihoo.gamehome.model.TopicInfo;
import com.qihoo.gamehome.ui.player4voicebbs.BasePlayerView;
import com.qihoo.gamehome.utils.CachePaths;

public class HostTopicsAdapter extends BaseImageListAdapter {
    public HostTopicsAdapter(Activity act, ListView lv, int columns, String stat_source) {
    	super(act, lv, columns);
    	openFrom = stat_source;
    }
    protected String openFrom;

    public void stopPlayback() {
    	BasePlayerView.stopAll(activity);
    }

    @Override
     public int getColumnCount(){
    	return 2;
    }

    @Override
    public String getCacheDirName() {
    	return CachePaths.coverPath;
    }

    @Override
    public int getLayoutId() {
    	return R.layout.topics_list_item;
    }

    @Override
    public void bindPlaceholder(int index, View view, int assignedIndex) {
    }

    @Override
    public void bindItemView(int index, View view, int assignedIndex, Bitmap bitmap, Object data) {
		getHolder(view).bindData(index, assignedIndex, bitmap, data);
    }

    private HostTopicViewHolder getHolder(View view) {
		Object cur_holder = view.getTag();
		HostTopicViewHolder holder = null;
		if(cur_holder == null || !(cur_holder instanceof HostTopicViewHolder)) {
			holder = new HostTopicViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (HostTopicViewHolder) cur_holder;
		}
		return holder;
    }

	@Override
	protected int getBitmapKey(Object data, int index, int assignedIndex) {
		TopicInfo info = (TopicInfo)data;
		return info.bitmapKey;
	}

	public String playingUrl = null;

	int playState;

	PlayListener audioListener = new AudioDownloadAdapterListener(this);

	public void removeTopic(String tid) {
		// Does nothing for a null or empty list or an empty tid.
		if(this.items!=null && items.size() > 0 && !TextUtils.isEmpty(tid)){
			int index=-1;
			int size=items.size();
			for(int i=0;i<size;i++){
				Object obj=items.get(i);
				if(obj!= null && obj instanceof TopicInfo && tid.equalsIgnoreCase(((TopicInfo)obj).tid)){
					index=i;
					break;
				}
			}
			// index+1 is removed before index so that index still points at the match when it is
			// removed. Any exception from either removal is swallowed, and the list is notified
			// either way.
			if(index >= 0 ){
				try{
				items.remove(index+1);
				items.remove(index);
				}catch(Exception e){	}
				this.notifyDataSetChanged();
			}
		}
	}
}
