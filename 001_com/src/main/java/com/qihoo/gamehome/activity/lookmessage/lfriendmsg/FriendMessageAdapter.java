/*
 * Single-column image list adapter for friend messages, using a placeholder width of 100 and the
 * cover cache directory. bindItemView fetches or creates the row's FriendMessageViewHolder through
 * the view tag and asks it to bind the item and its avatar bitmap.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.utils.CachePaths;

public class FriendMessageAdapter extends BaseImageListAdapter {
	
	public FriendMessageAdapter(Activity activity, ListView listView) {
		super(activity, listView, 100);
	}

	@Override
	public int getColumnCount() { return 1; }
	
	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_item_tab_social_message;
	}

	@Override
	public void bindPlaceholder(int position, View view, int column) {
		
	}

	@Override
	public void bindItemView(int position, View view, int column, Bitmap image, Object item) {
		
		if (!(item instanceof FriendMessage) && view != null) {
			return;
		}
		
		FriendMessage message = (FriendMessage) item;
		FriendMessageViewHolder holder = getHolder(position, message, view);
		view.setVisibility(View.VISIBLE);
		holder.bind(position, image, item);
	}
	
	protected FriendMessageViewHolder getHolder(final int position, final FriendMessage message, final View view) {
		FriendMessageViewHolder holder = null;
			
		Object holderObj = view.getTag();
		// A missing or foreign tag gets a new holder tied to this adapter and message; otherwise
		// the cached holder is reused and rebinds the new item.
		if (null == holderObj || !(holderObj instanceof FriendMessageViewHolder)) {
			holder = new FriendMessageViewHolder(this, view, message);
			view.setTag(holder);
		} else {
			holder = (FriendMessageViewHolder) holderObj;
		}
		
		return holder;
	}
	
	
}
