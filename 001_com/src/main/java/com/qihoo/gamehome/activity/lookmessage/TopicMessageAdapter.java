/*
 * Adapts topic messages to a two-column image list in which both columns of a row map to the same
 * TopicMessage. Column 0 loads an image from the item itself and column 1 loads the topic's icon.
 * The base adapter then calls bindItemView, which creates or reuses a MessageViewHolder. It sends
 * type 1 items to the activity's bindTopicItem and types 2 and 3 to bindFooterItem.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.model.TopicMessage;
import com.qihoo.gamehome.ui.player4voicebbs.ReplyPlayerView;
import com.qihoo.gamehome.utils.CachePaths;

class TopicMessageAdapter extends BaseImageListAdapter {

	final TopicMessageActivity activity2;
	
	public TopicMessageAdapter(TopicMessageActivity activity, Activity activity1, ListView listView, int placeholderWidth) {
		super(activity1, listView, placeholderWidth);
		activity2 = activity;
	}

	@Override
	public int getColumnCount() { return 2; 	}
	
	@Override
	public void updateCount() {
		if (null == items) {
			count = 0;
		} else {
			if (getColumnCount() <= 0) {
				count = 0;
			} else {
				// The count equals the number of items, not items times columns.
				count = items.size();
			}
		}
	}
	
	@Override
	protected Object getItemAt(int position) {
		// Integer division maps both columns to one item: position 5 divided by 2 gives index 2,
		// as does position 4.
		int index = position / getColumnCount();
		return items.get(index);
	}
	
	@Override
	protected Bitmap loadBitmap(View cell, int position, int column, Object o) {
		BaseInfo info = null;
		// Column 0 loads from the item itself; any other column wraps the topic's iconUrl in a
		// BaseInfo so the base loader fetches that icon instead.
		if (column == 0) {
			info = (BaseInfo)o;
		} else {
			info = new BaseInfo(((TopicMessage)o).topic.iconUrl);
		}
		
		// An empty name leaves nothing to fetch, so null is returned without starting a load.
		if (TextUtils.isEmpty(info.name)) {
			return null;
		} else {
			return super.loadBitmap(cell, position, column, info);
		}
	}
	
	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.topic_message_item;
	}

	@Override
	public void bindPlaceholder(int position, View view, int column) {
		
	}

	@Override
	public void bindItemView(int position, View view, int column, Bitmap image, Object rawItem) {
		Object holderObj = view.getTag();
		MessageViewHolder holder = null;
		// A view without a MessageViewHolder tag is fresh, so its children are looked up once and
		// the holder is stored in the tag for later binds.
		if (false == (holderObj instanceof MessageViewHolder)) {
			holder = new MessageViewHolder(activity2);
			holder.container    		= (ViewGroup)view.findViewById(R.id.topic_message_item_layout);
			holder.headshot     		= (ImageView)view.findViewById(R.id.headshot);
			holder.nameView     		= (TextView)view.findViewById(R.id.nameTv);
			holder.voicePlayer  		= (ReplyPlayerView)view.findViewById(R.id.voicePlayer);
			holder.contentView  		= (TextView)view.findViewById(R.id.textContent);
			holder.seeTopicButton 		= view.findViewById(R.id.seeTopicBtn);
			holder.replyView    		= (TextView)view.findViewById(R.id.replyContent);
			holder.replyImage   		= (ImageView)view.findViewById(R.id.replayImage);
			holder.timeView     		= (TextView)view.findViewById(R.id.createTime);
			holder.systemLayout 		= view.findViewById(R.id.system_message_item_layout);
			holder.systemContentView 	= (TextView)view.findViewById(R.id.systemMsgContent);
			holder.systemSeeButton 		= view.findViewById(R.id.systemMsgSeeTopicBtn);
			holder.systemTimeView 		= (TextView)view.findViewById(R.id.system_message_createTime);
			
			view.setTag(holder);
		} else {
			holder = (MessageViewHolder)holderObj;
		}
		
		if (rawItem instanceof TopicMessage) {
			final TopicMessage item = (TopicMessage) rawItem;
			holder.item = item;
			// Type 1 goes to bindTopicItem and types 2 and 3 go to bindFooterItem; any other type
			// leaves the row as it was last bound.
			if ("1".equals(item.type)) {
				activity2.bindTopicItem(holder, position, column, image, item);
			} else if ("2".equals(item.type) || "3".equals(item.type)) {
				activity2.bindFooterItem(holder, position, column, image, item);
			}
		} else if (rawItem instanceof BaseInfo) {
			// A BaseInfo item only updates the reply image, and only when a bitmap arrived, so a
			// null image keeps the previous picture.
			if (null != image) {
				holder.replyImage.setImageBitmap(image);
			}
		}
	}

}
