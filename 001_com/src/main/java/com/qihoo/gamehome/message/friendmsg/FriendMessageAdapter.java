/*
 * Binds chat items to single-column list rows on top of BaseImageListAdapter, which supplies each
 * row's bitmap. Each row keeps a FriendMessageHolder in its view tag.
 */
package com.qihoo.gamehome.message.friendmsg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.utils.CachePaths;

/*
 ** 好友消息列表
 */

public class FriendMessageAdapter extends BaseImageListAdapter
{
	private String tag = "gamehome.FriendMessageAdaper";
	
	public FriendMessageAdapter(Activity activity, ListView listView)
	{
		super(activity, listView, 100);
	}
	
	/**
	 * Called from the activity's onDestroy to release the base adapter's resources.
	 */
	public synchronized void releaseResources()
	{
		super.release(true);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.list_item_friend_message;
	}
	
	@Override
	public int getColumnCount()
	{
		return 1;
	}
	
	@Override
	public String getCacheDirName()
	{
		return CachePaths.coverPath;
	}
	
	@Override
	public void bindPlaceholder(int position, View view, int column)
	{
	}
	
	@Override
	public void bindItemView(int position, View view, int column, Bitmap bitmap, Object data)
	{
		// Rows whose data is not a FriendMessageItem, or that have no view, are left untouched.
		if ((data instanceof FriendMessageItem) && (view != null))
		{
			FriendMessageItem item = (FriendMessageItem) data;
			FriendMessageHolder holder = getHolder(position, item, view);
			view.setVisibility(View.VISIBLE);
			holder.bindItem(position, bitmap, data);
		}
	}
	
	protected FriendMessageHolder getHolder(int position, FriendMessageItem item, View v)
	{
		// A reused row view keeps its holder, and bindItem then swaps in the current item, so a
		// click acts on the latest bound message.
		Object holder = v.getTag();
		if ((holder == null) || (!(holder instanceof FriendMessageHolder)))
		{
			holder = new FriendMessageHolder(this, v, item);
			v.setTag(holder);
		}
		
		return (FriendMessageHolder) holder;
	}
}
