/*
 * Shows the signed-in user's invite messages as a paged list, with loading, retry, empty and
 * login-required states. Pages are fetched through GetUserMessage starting at messageCount.
 * InviteLoadCallback appends each page, marks the end of the data and picks the visible state,
 * while the scroll, retry and refresh listeners call loadPage again. Footer updates and item taps
 * reach this activity through InviteHandler. Each load started with the network up also clears the
 * local invite records and notifications for the current qid. isTabActive and onCancel cast
 * getParent() to MainActivity, so the screen must be hosted by one.
 */
package com.qihoo.gamehome.message.newinvite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.message.ClearAllMessage;
import com.qihoo.gamehome.message.GetUserMessage;
import com.qihoo.gamehome.model.AppInfo;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.ui.OnCancelListener;
import com.qihoo.gamehome.ui.OnSelectListener;
import com.qihoo.gamehome.ui.OnlineLoadingView;
import com.qihoo.gamehome.ui.TextView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

public class GameInviteMessageActivity extends AbsCustomTitleActivity implements OnSelectListener, OnCancelListener {
	private OnlineLoadingView onlineLoadingView;
	private View loadingView;
	private View retryView;
	private View tipsLayout;
	private TextView tipsText;
	private ListView messageList;

	/**
	 * Main states passed to showState. 11 and 12 are read only in the loading state, where they
	 * pick the spinner or the retry view.
	 */
	private final int STATE_LOADING = 1;
	private final int SUB_LOADING = 11;
	private final int SUB_RETRY = 12;
	private final int STATE_EMPTY = 2;
	private final int STATE_LIST = 3;
	private final int STATE_LOGIN_REQUIRED = 4;

	/**
	 * Set once a successful page returns fewer than 20 entries. It stops further scroll loads,
	 * makes updateFooter remove the footer, and is returned as is_msg_open on back.
	 */
	boolean noMoreData = false;

	private View footerView = null;
	/**
	 * Counts messages, not adapter rows, since each message adds two rows. It is also the start
	 * offset of the next non-refresh page.
	 */
	int messageCount = 0;
	InviteAdapter adapter = null;
	/**
	 * Carries footer updates and item clicks back to this activity.
	 */
	private InviteHandler handler = new InviteHandler(this);

	/**
	 * True until the first loadInitialMessages call. That first call loads without refresh; later
	 * calls refresh only when the tab reports messages.
	 */
	private boolean firstLoad= true;

	private LoginListener listener = new GameInviteLoginListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppUtils.applyImmersiveWindow(getWindow());
		super.onCreate(savedInstanceState);

		noMoreData = false;
		// The listener is registered before the first load, so login events can reset and reload
		// the list. onDestroy removes it.
		GameHomeApplication.addLoginListener(this, listener);

		initViews();
		loadInitialMessages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameHomeApplication.removeLoginListener(this, listener);
		if (adapter != null) {
			adapter.release(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.preloadVisible();
		}
	}

	/**
	 * Asks the hosting MainActivity whether it has messages, which requires getParent() to be a
	 * MainActivity.
	 */
	private boolean isTabActive() {
		return ((MainActivity)getParent()).hasMessages();
	}

	/**
	 * With network, fetches a page and then clears the local invite records; the page starts at
	 * offset 0 when refreshList is true, else at messageCount. Without network, a non-refresh call
	 * shows the retry view and a refresh leaves the screen as it is.
	 */
	void loadMessages(boolean refreshList) {
		if (AppUtils.isNetworkAvailable(this)) {
			loadPage(refreshList);
			appendStepExtra(getIntent());
		} else if (!refreshList) {
			showState(STATE_LOADING, SUB_RETRY);
		}
	}

	/**
	 * The intent argument is not read. With a non-empty stored qid, this cancels that user's
	 * notifications, deletes its invite and appinvite records and broadcasts that invite messages
	 * were cleared. A blank qid does nothing.
	 */
	@SuppressLint("NewApi")
	public void appendStepExtra(Intent intent) {
		String qid = AccountPrefs.getString2(getApplicationContext(), "qid").trim();

		if (!TextUtils.isEmpty(qid)) {
			MessageStore.cancelNotifications(this, qid, "");
			MessageStore.deleteByQidAndMsgType(this, qid, "invite");
			MessageStore.deleteByQidAndMsgType(this, qid, "appinvite");
			Intent intent1 = new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard");
			intent1.putExtra("extra_flag_type", "extra_type_invite");
			sendBroadcast(intent1);
		}
	}

	/**
	 * Adds an empty header of list_padding_top_height to push the first row down. As a header it
	 * takes list position 0, ahead of the adapter rows.
	 */
	private void addHeaderPadding() {
		View headerPadding = new View(this);
		headerPadding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.list_padding_top_height)));
		messageList.addHeaderView(headerPadding);
	}

	/**
	 * The header and footer are added before setAdapter, since ListView wraps the adapter for
	 * header and footer views when setAdapter is called.
	 */
	private void initViews() {
		onlineLoadingView = (OnlineLoadingView)findViewById(R.id.online_loading_view);
		onlineLoadingView.findViews();
		loadingView = findViewById(R.id.online_loading);
		retryView = findViewById(R.id.gbox_comment_retry);
		tipsLayout = findViewById(R.id.TipsLayout);
		tipsText = (TextView)findViewById(R.id.Tips);

		messageList = (ListView)findViewById(R.id.MessageListView);
		addHeaderPadding();

		adapter = new InviteAdapter(this, messageList, 100);
		adapter.setHandler(handler);

		footerView = View.inflate(this, R.layout.refresh_message_center_list, null);
		ensureFooter();

		messageList.setAdapter(adapter);
		messageList.setOnScrollListener(new InviteScrollListener(this, adapter));

		footerView.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));

		retryView.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * Queues a what=1 message so updateFooter runs later on the handler's thread. The flags travel
	 * as arg1 and arg2, with 1 meaning true.
	 */
	void sendFooterState(boolean show, boolean refresh) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = show ? 1 : 0;
			msg.arg2 = refresh ? 1 : 0;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Does nothing while the list is empty. Once noMoreData is set, the footer is removed until
	 * resetList re-adds it. Otherwise, show with refresh displays the progress row, show without
	 * refresh displays the retry row, and !show hides the footer.
	 */
	final void updateFooter(boolean show, boolean refresh) {
		if (footerView != null && messageCount > 0 && messageList != null) {
			if (noMoreData) {
				messageList.removeFooterView(footerView);
			} else {
				if (show) {
					footerView.setVisibility(View.VISIBLE);
					View vProgress = footerView.findViewById(R.id.RefreshProgress);
					View vRetry = footerView.findViewById(R.id.RefreshRetry);
					vProgress.setVisibility(refresh ? View.VISIBLE : View.GONE);
					vRetry.setVisibility(refresh ? View.GONE : View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Hides the loading container and tips first, then reveals the view for mainState. Example:
	 * showState(1, 12) shows the container with the retry view and hides the spinner. The list is
	 * made visible only in state 3 and hidden in resetList, so other states leave it unchanged.
	 * Returns early if initViews has not run.
	 */
	void showState(int mainState, int subState) {
		if (onlineLoadingView == null || tipsLayout == null
				|| loadingView == null || retryView == null) {
			return;
		}

		onlineLoadingView.setVisibility(View.INVISIBLE);
		tipsLayout.setVisibility(View.INVISIBLE);
		tipsLayout.setOnClickListener(null);

		onlineLoadingView.hideLoading();

		switch (mainState) {
			case STATE_LOADING:
				if (subState == SUB_LOADING) {
					onlineLoadingView.showLoading();
				}
				loadingView.setVisibility(subState == SUB_LOADING ? View.VISIBLE : View.INVISIBLE);
				retryView.setVisibility(subState == SUB_RETRY ? View.VISIBLE : View.INVISIBLE);
				onlineLoadingView.setVisibility(View.VISIBLE);
				break;

			case STATE_EMPTY:
				tipsLayout.setVisibility(View.VISIBLE);
				tipsText.setTextOptimized(R.string.msg_no_invite);
				break;

			case STATE_LIST:
				messageList.setVisibility(View.VISIBLE);
				break;

			// The prompt text is HTML, and the whole tip area starts the login flow when tapped.
			case STATE_LOGIN_REQUIRED:
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.setOnClickListener(new LoginClickListener(this));
				tipsText.setTextOptimized(Html.fromHtml(getString(
						R.string.msg_center_no_loging)));
				break;

		}
	}

	/**
	 * Adds the footer at most once, hidden. This restores it after updateFooter removed it for
	 * noMoreData.
	 */
	private void ensureFooter() {
		if (messageList.getFooterViewsCount() <= 0) {
			footerView.setVisibility(View.GONE);
			messageList.addFooterView(footerView);
		}
	}

	/**
	 * Clears the paging state and the adapter rows and hides the list. setAdapter is called again
	 * so that a re-added footer belongs to the list's wrapped adapter.
	 */
	final void resetList() {
		noMoreData = false;
		messageCount = 0;

		messageList.setVisibility(View.GONE);

		adapter.reset(true);
		ensureFooter();
		messageList.setAdapter(adapter);
	}

	/**
	 * A refresh restarts at offset 0; otherwise the offset is messageCount, for example 20 after
	 * one full page. The full-screen spinner appears only while the list is empty, so paging keeps
	 * the rows on screen.
	 */
	final void loadPage(boolean refresh) {
		int start = refresh ? 0 : messageCount;

		if (messageCount <= 0) {
			showState(STATE_LOADING, SUB_LOADING);
		}

		GetUserMessage command = new GetUserMessage(this);
		command.setStart(start);
		command.loadMessages(new InviteLoadCallback(this, refresh));
	}

	/**
	 * A null or empty result changes nothing, even on refresh, so the old rows stay. Null entries
	 * are skipped and not counted.
	 */
	void appendMessages(List messages, boolean refresh) {
		if (messages != null && messages.size() > 0 && adapter != null) {
			if (refresh) {
				resetList();
			}

			InviteAdapter adapter = this.adapter;
			int count = messages.size();
			for (int i = 0; i < count; ++i) {
				AppInfo message = (AppInfo)messages.get(i);
				if (message != null) {
					// Each message adds two rows: the message itself and a copy whose name is set
					// to its updateTime. messageCount grows by one, so it stays a server offset.
					AppInfo timeItem = new AppInfo(message);
					timeItem.name = timeItem.updateTime;
					adapter.addItem(message);
					adapter.addItem(timeItem);
					messageCount++;
				}
			}
		}
	}

	/**
	 * Asks for confirmation before clearing. Only the right button is given DeleteConfirmListener.
	 */
	public void onDeleteMessage(View v) {
		ConfirmDialog dlg = new ConfirmDialog(this);
		dlg.setMessage(getString(R.string.msg_center_delete_msg_title), getString(
				R.string.msg_center_delete_msg));
		dlg.showLeftButton();
		dlg.setRightButton(getString(R.string.about_dialog_ok), new DeleteConfirmListener(this));
		dlg.show();
	}

	/**
	 * description holds a package name here. An installed game is launched directly; otherwise its
	 * detail page opens.
	 */
	void onMessageClicked(AppInfo itemData) {
		if (itemData != null) {
			if (AppUtils.isPackageInstalled(this, itemData.description)) {
				AppUtils.launchApp(this, itemData.description);
			} else {
				openDetail(itemData);
			}
		}
	}

	/**
	 * Maps AppInfo fields to the detail extras: language is the soft id, rating the name and
	 * description the package.
	 */
	private void openDetail(AppInfo item) {
		Intent intent = new Intent(GameInviteMessageActivity.this, DetailActivity2.class);
		Bundle data = new Bundle();
		data.putString("intent_src", "50");
		data.putInt("statIndexKey", -1);
		data.putString(DetailActivity2.EXTRA_SOFT_ID, item.language);
		data.putString(DetailActivity2.EXTRA_NAME, item.rating);
		data.putString(DetailActivity2.EXTRA_PKG_NAME, item.description);
		data.putString(DetailActivity2.EXTRA_FROM, "820202x");
		intent.putExtras(data);
		startActivity(intent);
	}

	/**
	 * Without network, only a toast is shown. With network, the server clear runs and
	 * ClearMessagesCallback updates the screen on success.
	 */
	final void clearAllMessages() {
		if (!AppUtils.isNetworkAvailable(this)) {
			CustomToast.show(this, R.string.error_tips);
		} else {
			ClearAllMessage command = new ClearAllMessage(this);
			command.clearAll(new ClearMessagesCallback(this));
		}
	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_message_center;
	}

	/**
	 * tabPos is ignored. The list refreshes from offset 0 only when the parent reports messages.
	 */
	@Override
	public void onIndexSelected(int tabPos) {
		if (isTabActive()) {
			loadMessages(true);
		}
	}

	/**
	 * While signed in, this reloads as onCreate does. Otherwise it shows the spinner if the parent
	 * reports auto-login, or else the login prompt.
	 */
	@Override
	public void onCancel() {
		if (GameHomeApplication.isAccountLoggedIn(this)) {
			loadInitialMessages();
		} else {
			MainActivity activity = (MainActivity) getParent();
			if (activity.isAutoLoggedIn()) {
				showState(STATE_LOADING, SUB_LOADING);
			} else {
				showState(STATE_LOGIN_REQUIRED, 0);
			}
		}
	}

	private void loadInitialMessages() {
		if (firstLoad) {
			loadMessages(false);
			firstLoad = false;
		} else if (isTabActive()) {
			loadMessages(true);
		}
	}

	/**
	 * onBackClick finishes with a result, and the key is still passed to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns RESULT_OK with is_msg_open set to noMoreData.
	 */
	@Override
	protected void onBackClick() {
		Intent data = new Intent();
		data.putExtra("is_msg_open", noMoreData);
		setResult(RESULT_OK, data);
		finish();
	}
}
