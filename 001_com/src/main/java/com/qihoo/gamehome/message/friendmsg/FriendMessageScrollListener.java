/*
 * When scrolling reaches the end, shows the footer spinner and asks the activity for the next
 * page. It does nothing once the last reply marked no more data.
 */
package com.qihoo.gamehome.message.friendmsg;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class FriendMessageScrollListener extends LoadMoreScrollListener
{
	final FriendMessageActivity activity;
	
	FriendMessageScrollListener(FriendMessageActivity activity, ScrollAdapter adapter)
    {
        super(adapter);
		this.activity = activity;
    }
	
	@Override
	protected void onLoadMore()
	{
		boolean allDataLoaded = activity.noMoreData;
		if (allDataLoaded)
			return;
		
		activity.showFooter(true, true);
		activity.requestMessages();
	}
}
