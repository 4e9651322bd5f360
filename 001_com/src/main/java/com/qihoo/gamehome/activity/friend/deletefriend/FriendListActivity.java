/*
 * Screen that lists friends for one game and lets the user select and delete them. Friends are
 * fetched page by page by FriendListTask, which sets and clears the loading flag and appends
 * results through appendFriends; reaching the list end or tapping retry calls loadMore. Selection
 * mode is entered with the manage button and left with cancel or back. Confirmed deletions run
 * through FriendDeleter with this activity as the OnDeleteResultListener, and the deleting flag
 * blocks back navigation and mode changes until the result arrives. The deleted flag is returned
 * to the caller when the screen closes.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.service.MessagePoller;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

/**
 * 好友列表;
 */
public class FriendListActivity extends AbsOnlineActivity implements OnDeleteResultListener {
	private static final String EXTRA_GAME_NAME = "FriendListActivity_EXTRA_GAME_NAME";
	private static final String EXTRA_GAME_PACKAGENAME = "FriendListActivity_EXTRA_GAME_PACKAGENAME";
	private static final String EXTRA_GAME_SMS = "FriendListActivity_EXTRA_GAME_SMS";

    private View emptyView;
    private ListView listView;
	private View footerView;
    private Button commitBtn;
	private View cancelLayout, managerLayout;
	private Button managerBtn, cancelBtn;
	private View baseLayout;
	private View delLayout;
	private String gameSms;
	private String gameName;
	String gamePackageName;
    FriendListAdapter adapter;
	private boolean deleted = false;
	/**
	 * page is the start index sent with the next fetch. appendFriends sets it to one past the
	 * adapter count, so it stays 1 until the first items arrive.
	 */
	int page = 1;
    boolean loading = false;
	/**
	 * Set once a fetched page reports a total below 20; loadMore then does nothing and
	 * updateFooter removes the footer.
	 */
	boolean loadFinished;
    boolean deleting = false;
	/**
	 * Holds the argument of the last effective setManageMode call; true means browse mode, where
	 * back closes the screen.
	 */
	private boolean managing = true;
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppUtils.applyImmersiveWindow(getWindow());
		super.onCreate(savedInstanceState);
		
		readIntentExtras();
		
		// initListView must run before reload, because setManageMode in reload does nothing until
		// the adapter and list exist.
		initListView();
		
		reload();
		
		this.setTitle(gameName);
		loadData2();
	}

	private void loadData2(){
		if(AppUtils.isNetworkAvailable(this)){
			showLoadingView();
			fetchFriends(false);
		}else{
			toggleBaseLayout(true);
		}
	}
	
	void toggleBaseLayout(boolean networkErr){
		if(networkErr){
			if(baseLayout != null){
				baseLayout.setVisibility(View.GONE);
			}
			showNoData();
		}else{
			if(baseLayout != null){
				baseLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected void reload() {
		addTitleWidget(getLayoutInflater().inflate(R.layout.include_friend_list_title, null));
		baseLayout = findViewById(R.id.IFL_Base_Layout);
		managerLayout = findViewById(R.id.IFL_Manager);
		managerBtn = (Button) findViewById(R.id.IFL_ManagerBtn);
		cancelLayout = findViewById(R.id.IFL_Cancel);
		cancelBtn = (Button) findViewById(R.id.IFL_CancelBtn);
		managerBtn.setOnClickListener(new ManagerClickListener(this));
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		this.setManageMode(true);
	}
	
	/**
	 * @param manageMode 是否是管理模式。管理模式下item不能点击，不显示checkbox，切换到管理模式时清除已选状态；
	 * 非管理模式下，item可以点击，显示checkbox和删除按钮栏。
	 */
	final void setManageMode(boolean manageMode){
		// Until these views and the adapter exist, the call is ignored. The adapter receives the
		// inverse: true here turns the adapter's managing off, which hides the checkboxes and
		// clears every check.
		if(managerLayout != null && cancelLayout != null && adapter != null && listView != null){
			managing = manageMode;
			managerLayout.setVisibility(manageMode ? View.VISIBLE : View.GONE);
			cancelLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);
			adapter.setManaging(!manageMode);
			delLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter != null) {
			adapter.release(true);
		}
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if(intent == null) return;
		gameName = intent.getStringExtra(EXTRA_GAME_NAME);
		gamePackageName = intent.getStringExtra(EXTRA_GAME_PACKAGENAME);
		gameSms = intent.getStringExtra(EXTRA_GAME_SMS);
	}
	
	private void initListView(){
		emptyView = findViewById(R.id.no_friend_layout);
        commitBtn = (Button) findViewById(R.id.CommitBtn);
        commitBtn.setOnClickListener(new CommitClickListener(this));
        delLayout = findViewById(R.id.del_btn_layout);
		listView = (ListView) findViewById(R.id.list);
		adapter = new FriendListAdapter(this, listView, 100);
		initFooter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this, adapter));
		adapter.setCommitButton(commitBtn);
		adapter.updateCommitButton();
	}
	
	private void initFooter(){
		footerView = View.inflate(this, R.layout.refresh, null);
		listView.addFooterView(footerView);
		footerView.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));
		updateFooter(false, false);
	}
	
	final void removeFooter(){
		if(footerView != null && listView != null) listView.removeFooterView(footerView);
	}

    /**
     * @param show 是否显示footer
     * @param showProgress 显示footer时是否显示进度条
     */
    final void updateFooter(boolean show, boolean showProgress) {
		// Nothing happens before the first page has been appended, since page only exceeds 1 after
		// appendFriends. After 20 items page is 21, and the footer can change.
		if(footerView != null && page > 1 && listView != null && handler != null){
			if (loadFinished) {
				// A finished list has its footer removed through message 1 handled by
				// MessageHandler, instead of the footer being shown or hidden.
				handler.sendEmptyMessage(1);
			} else if (show){
				footerView.setVisibility(View.VISIBLE);
				View progressView = footerView.findViewById(R.id.RefreshProgress);
				View retryView = footerView.findViewById(R.id.RefreshRetry);
				progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
				retryView.setVisibility(showProgress ? View.GONE : View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
		}
	}
	
	final void loadMore() {
		// Guards against overlapping fetches and fetching past the end; the progress footer is
		// shown before the request starts.
		if (!loading && !loadFinished) {
			updateFooter(true, true);
			fetchFriends(true);
		}
	}
	
	private void fetchFriends(boolean loadMore) {
		if(!loading) {
			new FriendListTask(this, loadMore).execute(new Void[0]);
		}
	}
	
	void appendFriends(List list) {
		if(list != null) {
			adapter.addItems(list);
			// If the adapter counts 20 after adding, page becomes 21 and the next request asks for
			// start 21.
			page = adapter.getCount() + 1;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void loadData() {
		loadData2();
	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_friend_list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 正在删除时不处理返回键
            if (!deleting) {
                // In browse mode back closes the screen; in selection mode it only leaves
                // selection. The key is consumed either way.
                if(managing) onBackClick();
                else setManageMode(true);
            }
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onBackClick() {
		// Checks are cleared on the shared Notice objects before closing.
		List list = adapter.getItems();
		if(list != null && list.size() > 0) {
			for(Notice n : (List<Notice>) list) {
				if(n != null) {
					n.unread = false;
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("delete_friend", deleted);
		setResult(Activity.RESULT_OK, intent);
		
		// Other screens are told about the change only when at least one deletion succeeded during
		// this visit.
		if(deleted){
			Intent broadcast = new Intent("com.qihoo.gamecenter.broadcast_message_friend_changed");
			sendBroadcast(broadcast);
		}
		finish();
	}
	
	final void showDeleteConfirm(){
		// Without a network, no dialog is shown, only an error toast.
		if (!AppUtils.isNetworkAvailable(this)) {
			CustomToast.show(this, R.string.error_tips);
		} else {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage(getString(R.string.update_all_msg_title), getString(R.string.message_delete_friend), true);
			dialog.showLeftButton();
			dialog.setRightButton(getString(R.string.Ok), new DeleteConfirmListener(this));
			dialog.show();
		}
	}
	
	@Override
	public void onDeleteResult(boolean result) {
		// The lock is released before the result is handled, so removeCheckedItems updates the
		// commit button on an unlocked adapter.
		if (adapter != null) {
            deleting = false;
            adapter.setLocked(deleting);
		}
	    if (adapter != null) {
			if (result) {
				deleted = true;
				adapter.removeCheckedItems();
				CustomToast.show(this, R.string.message_delete_ok);
				// After rows are removed, loadMore tries to fetch more friends. It does nothing if
				// the list was already finished.
				loadMore();
				MessagePoller.sendFriendBroadcast(this);
			} else {
				CustomToast.show(this, R.string.message_delete_error);
			}
			updateEmptyView();
	    }
	}
	
	final void updateEmptyView(){
		if(emptyView != null && adapter != null){
			boolean empty = (adapter.getItems() == null || adapter.getItems().size() <= 0);
			emptyView.setVisibility(empty ? View.VISIBLE :View.GONE);
			if(empty){
				// The manage and cancel bars are hidden after setManageMode, which would otherwise
				// leave the manage bar visible on an empty list.
				setManageMode(true);
				managerLayout.setVisibility(View.GONE);
				cancelLayout.setVisibility(View.GONE);
			}
		}
	}
}
