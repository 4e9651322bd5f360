/*
 * Shows the chat history with one friend, named by intent extras, as a paged list. onCreate builds
 * the list, footer and adapter, then loadData asks FriendMessageFetcher for the first page.
 * Scrolling to the end or tapping retry requests more from the current item count. onResult
 * appends each page, drives the footer and empty view, and clears this friend's stored chat
 * messages once messages arrive. Back returns is_msg_open and friend_id to the caller.
 */
package com.qihoo.gamehome.message.friendmsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.List;

/*
** 好友消息详情
*/

public class FriendMessageActivity extends AbsOnlineActivity implements FriendMessageCallback
{
	private String friendName;
	private String friendId;
	private String fromNickName;
	private String fromUserName;
	private String fromPhoneMd5;
	private boolean isMsgOpen = false;
    private ListView listView;
    private FriendMessageAdapter adapter;
    private View emptyView;
    private View footerView = null;
	/**
	 * Set from isOver on each successful reply. Once true, the scroll listener stops requesting
	 * and showFooter removes the footer.
	 */
	boolean noMoreData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppUtils.applyImmersiveWindow(getWindow());
		super.onCreate(savedInstanceState);
		
		{
			Intent intent = getIntent();
			this.friendName = intent.getStringExtra("friend_name");
			this.friendId = intent.getStringExtra("friend_id");
			this.fromNickName = intent.getStringExtra("from_Nick_Name");
			this.fromUserName = intent.getStringExtra("from_User_Name");
			this.fromPhoneMd5 = intent.getStringExtra("from_Phone_Num_MD5");
			
			setTitle(this.friendName);
			// reload must run first, because loadData resets the adapter and list only when they
			// already exist.
			reload();
			loadData();
		}
	}
	
	@Override
	protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (adapter != null)
        {
			adapter.releaseResources();
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				onBackClick();
				break;
		}
		// After onBackClick has set the result and finished, the key still reaches the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void reload()
	{
		this.emptyView = findViewById(R.id.no_msg_info_layout);
		this.listView = (ListView) findViewById(R.id.friend_message_listview);
		this.footerView = View.inflate(this, R.layout.refresh_message_center_list, null);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		addFooterIfNeeded();
		this.adapter = new FriendMessageAdapter(this, this.listView);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new FriendMessageScrollListener(this, this.adapter));
		this.footerView.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));
	}
	
	final void showFooter(boolean show, boolean loading)
    {
        // Does nothing until at least one message is listed, so the first load relies on the
        // loading and empty views. With noMoreData the footer is removed. Otherwise show decides
        // visibility, and loading picks the spinner over retry.
        if ((this.footerView != null) && (getMessageCount() > 0) && (this.listView != null))
        {
            if (this.noMoreData)
            {
                this.listView.removeFooterView(this.footerView);
            }
            else if (show)
            {
                this.footerView.setVisibility(View.VISIBLE);
                View progress = this.footerView.findViewById(R.id.RefreshProgress);
                View retry = this.footerView.findViewById(R.id.RefreshRetry);
                progress.setVisibility(loading ? View.VISIBLE : View.GONE);
                retry.setVisibility(loading ? View.GONE : View.VISIBLE);
            }
            else
            {
                this.footerView.setVisibility(View.GONE);
            }
        }
    }

    private void addFooterIfNeeded()
    {
        if ((this.listView != null) && (this.footerView != null))
        {
            int count = this.listView.getFooterViewsCount();
            // Prevents adding the footer twice; it starts hidden.
            if (count <= 0)
            {
                this.listView.addFooterView(this.footerView);
                this.footerView.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	protected void loadData()
	{
		boolean isNet = AppUtils.isNetworkAvailable(this);
		if (!isNet)
		{
			showNoData();
		}
		else
		{
			if (this.adapter != null && this.listView != null)
			{
				// The reset happens before requestMessages reads the item count as its start
				// offset.
				this.adapter.reset(true);
				this.listView.setAdapter(this.adapter);
			}
			
			showLoadingView();
			requestMessages();
		}
	}
	
	final void requestMessages()
    {
        // The item count is the offset: with 40 messages listed, the request asks for 20 items
        // starting at 40.
        int index = getMessageCount();
        FriendMessageFetcher fetcher = new FriendMessageFetcher(this);
		fetcher.loadMessages(this, index, this.friendId);
    }
	
	private int getMessageCount()
	{
		return (this.adapter != null && this.adapter.getItems() != null) ? this.adapter.getItems().size() : 0;
	}
	
	@Override
    public void showNoData()
    {
        super.showNoData();
    }
	
	@Override
	public void onResult(int errno, List list, boolean isOver)
	{
		boolean loaderMore = false;
		
		// do/while(false) lets break skip the rest of the handling.
		do
		{
			if ((errno == 0) && (this.adapter != null))
			{
				loaderMore = list != null && list.size() > 0;
				this.noMoreData = isOver;
				// An empty page changes the screen only when it is the last page and nothing is
				// listed yet, which shows the empty view.
				if (!loaderMore)
				{
					if (this.emptyView == null || !isOver)
						break;
					
					if (getMessageCount() <= 0)
					{
						this.emptyView.setVisibility(View.VISIBLE);
						break;
					}
				}
				else
				{
					showContent();
					this.adapter.addItems(list);
					// Reported to the caller by onBackClick as is_msg_open.
					this.isMsgOpen = true;
					{
						if (errno == 0)
							showFooter(false, false);
						else
							showFooter(true, false);
						
						this.adapter.notifyDataSetChanged();
						// After a page shows, notifications for the logged-in qid are cancelled
						// and stored chat messages from this friend are deleted. A broadcast then
						// announces the change.
						String loginId = AccountPrefs.getString2(getApplicationContext(), "qid");
						loginId = loginId.trim();
						MessageStore.cancelNotifications(this, loginId, "");
						MessageStore.deleteByQidMsgTypeAndFromId(this, loginId, "chat", this.friendId, this.fromNickName, this.fromUserName, this.fromPhoneMd5);
						sendBroadcast(new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard"));
					}
				}
			}
			else
			{
				// On error or with no adapter, an empty list shows the no-data view; otherwise the
				// footer offers retry.
				if (getMessageCount() <= 0)
				{
					showNoData();
				}
				else
				{
					showFooter(true, false);
				}
			}
		}
		while (false);
	}
	
	@Override
	public String exitHighQuality()
	{
		return null;
	}
	
	@Override
	protected int enterHighQuality()
	{
		return R.layout.activity_friend_message;
	}
	
	@Override
	protected void onBackClick()
	{
		Intent intent = new Intent();
		intent.putExtra("is_msg_open", isMsgOpen);
		intent.putExtra("friend_id", friendId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
