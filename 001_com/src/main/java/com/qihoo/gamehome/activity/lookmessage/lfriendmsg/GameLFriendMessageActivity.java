/*
 * Shows the friend invite message list, paging it in through a FriendMessageLoader and appending
 * each page to a FriendMessageAdapter. loadMessages starts at 0 for a reset, or at the current
 * item count otherwise. onMessagesLoaded stores the page's end flag in hasMore, appends the items
 * and switches between the content, footer and error states. Scrolling and the footer's retry
 * button load further pages, and a chat closed with is_msg_open clears the matching row's badge.
 * Back returns hasMore to the caller under is_msg_open.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.List;

public class GameLFriendMessageActivity extends AbsOnlineActivity 
								   		  implements FriendMessageCallback {
	private View footerView = null;
	private ListView listView;
	private FriendMessageAdapter adapter;
	private FriendMessageLoader loader;
	boolean hasMore = false;
	
	@Override
	protected void loadData() {
		if (!AppUtils.isNetworkAvailable(this)) {
			showNoData();
		} else {
			loadMessages(true);
		}
	}

	/**
	 * Unlike loadData, shows the loading view before requesting the first page.
	 */
	public void reload() {
		if (!AppUtils.isNetworkAvailable(this)) {
			showNoData();
		} else {
			showLoadingView();
			loadMessages(true);
		}
	}
	
	@Override
	protected int enterHighQuality() {
		return R.layout.activity_tab_game_invite_message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoDataTips(getString(R.string.no_game_ivntie));

		initViews();
		reload();
		setTitle(R.string.message_friend_message_activity_title);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, from FriendMessageViewHolder.openChat, is acted on, and only when
		// the result carries is_msg_open true and a non-empty friend id.
		if(data == null){
			return;
		}
		Bundle bundle = data.getExtras();
		if(bundle == null){
			return;
		}
		
		switch (requestCode) {
			case 1:
				boolean shouldUpdate = bundle.getBoolean("is_msg_open");
				String fromId = bundle.getString("friend_id");
				if(!shouldUpdate || TextUtils.isEmpty(fromId)){
					return;
				}
				if(adapter == null || adapter.getItems() == null || 
									  adapter.getItems().size() <= 0){
					return;
				}
				
				for(int i = 0; i < adapter.getItems().size(); i++){
					
					Object item = adapter.getItems().get(i);
					// The scan stops at the first item that is not a FriendMessage, or at the
					// first message whose fromId matches, so at most one message is marked read.
					if(!(item instanceof FriendMessage)){
						break;
					}
					
					FriendMessage message = (FriendMessage)item;
					if(message.fromId.equals(fromId)){
						message.isRead = true;
						adapter.notifyDataSetChanged();
						break;
					}
				}
				
				break;
	
			default:
				break;
		}
	}
	
	private void initViews() {
		listView = (ListView)findViewById(R.id.sm_friend_msg_list);
	
		footerView = View.inflate(this, R.layout.refresh_message_center_list, null);
		ensureFooterView();
		
		adapter = new FriendMessageAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener(this, adapter));
		
		// 对"重试"按钮绑定click listener
		footerView.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));
	}
	
	private int getMessageCount() {
	    return adapter != null && adapter.getItems() != null ? adapter.getItems().size() : 0;
	}
	
	
	final void updateFooter(boolean reset, boolean showLoading) {
		// Nothing changes while the list is empty. With hasMore set the footer is removed. With
		// reset it shows the progress bar when showLoading is true, or the retry view when it is
		// false; otherwise the footer is hidden.
		if (null == footerView || 0 >= getMessageCount() || listView == null) {
			return;
		}
		if (hasMore) {
			listView.removeFooterView(footerView);
		} else if (reset) {
			footerView.setVisibility(View.VISIBLE);
			View progress = footerView.findViewById(R.id.RefreshProgress);
			View retry = footerView.findViewById(R.id.RefreshRetry);
			progress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
			retry.setVisibility(showLoading ? View.GONE : View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}
	
	private void ensureFooterView() {
		if (null == listView || null == footerView) {
			return;
		}
		
		// Adds the footer only when the list has none yet, and hides it until a load updates it.
		if (listView.getFooterViewsCount() <= 0) {
			listView.addFooterView(footerView);
			footerView.setVisibility(View.GONE);
		}
	}
	
	void loadMessages(boolean reset) {
		if (null == loader) {
			loader = new FriendMessageLoader(this);
		}

		int start = 0;
		// A reset asks for offset 0; otherwise the next page starts at the number of items already
		// held, so 40 loaded items request start 40.
		if (!reset) {
			start = getMessageCount();
		}
		
		loader.requestMessages(this, start);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.preloadVisible();
		}
	}
	
	@Override
	public void onMessagesLoaded(int errno, final List data, boolean hasMore) {
		if (null == listView || null == adapter) {
			return;
		}
		this.hasMore = hasMore;
		// Pages are appended, so items from earlier pages stay in the adapter.
		if (data != null && data.size() > 0) {
			adapter.addItems(data);
		}
		
		// With nothing to show, stored notifications are cleared and the error view is shown.
		// Otherwise errno 0 clears notifications and hides the footer, while an error leaves the
		// retry view visible below the loaded items.
		if (adapter.getCount() <= 0) {
			appendStepExtra(getIntent());
			showNetworkError();
		} else {
			if (0 == errno) {
				appendStepExtra(getIntent());
				updateFooter(false, false);
			} else {
				updateFooter(true, false);
			}
			adapter.notifyDataSetChanged();
			showContent();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
	        return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onBackClick() {
		Intent data = new Intent();
		// Returns the current hasMore value under the same is_msg_open key that the chat screen
		// uses for its result.
		data.putExtra("is_msg_open", hasMore);
		setResult(RESULT_OK, data);
    	finish();
	}
	
	
	@SuppressLint("NewApi")
	public void appendStepExtra(Intent intent) {
		// Without a stored qid nothing is cleared. Otherwise its notifications are cancelled, its
		// stored chat messages are deleted, and a broadcast tells other screens that invite
		// messages were cleared.
		String qid = AccountPrefs.getString2(getApplicationContext(), "qid").trim();
		if (TextUtils.isEmpty(qid)) {
			return;
		}
		MessageStore.cancelNotifications(this, qid, "");
		MessageStore.deleteByQidAndMsgType(this, qid, "chat");
		Intent broadcastIntent = new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard");
		broadcastIntent.putExtra("extra_flag_type", "extra_type_invite");
		sendBroadcast(broadcastIntent);
	}
}
