/*
 * Screen for inviting friends to a game whose package name comes from the launch intent. On create
 * it wires the views and queries the switch state, and friends are fetched only once that query
 * finishes. Switch taps request on or off depending on the current state. The change button
 * fetches another batch until noMore is set. A tap on an invite button tagged with a Friend starts
 * the phone-bind flow, whose result lands in InviteResultCallback, which updates inviteModel
 * together with the broadcast receiver.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.model.BlockList;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

public class InviteFriendsRandActivity extends AbsOnlineActivity implements
		View.OnClickListener {

	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent.
	 */
	String gamePackageName = "";
	
	private String gameSendSms = "";

	ListView listView;
	FriendListAdapter adapter;
	View listArea;
	View changeButton;
	View changeButtonArea;
	View blankTip;

	/**
	 * Set once an invite succeeds; onDestroy then broadcasts a friend-changed message.
	 */
	boolean friendChanged;

	/**
	 * Set by LoadFriendsTask when a batch is short or has no more; nothing here clears it, so
	 * later change taps only toast.
	 */
	boolean noMore = false;

	// 被邀请过的好友表，记录下哪个qid已经被哪个游戏邀请过
	BlockList inviteModel = new BlockList();

	private View switchButton;
	private ImageView switchImage;

	/**
	 * 0 unknown or failed, 1 on, 2 off, as returned by the switch tasks; only updateSwitch writes
	 * it.
	 */
	private int switchState = 0;

	// 监听好友变化的广播
	private BroadcastReceiver friendReceiver = new FriendChangeReceiver(this);

	/**
	 * Attaches this activity as the click listener of the switch and change buttons; nothing is
	 * loaded here.
	 */
	private void reload() {
		switchButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
	}

	private void loadSwitchStatus() {
		SwitchStatusLoadTask task = new SwitchStatusLoadTask(this, this,
				gamePackageName);
		task.execute(new Void[0]);
	}

	private void enableSwitch() {
		EnableSwitchTask task = new EnableSwitchTask(this, this, gamePackageName, "on");
		task.execute(new Void[0]);
	}

	private void disableSwitch() {
		DisableSwitchTask task = new DisableSwitchTask(this, this, gamePackageName, "off");
		task.execute(new Void[0]);
	}

	@Override
	public void onClick(View view) {
		if (view == switchButton) {
			// State 2 requests on and state 1 requests off. In state 0 a tap does nothing until a
			// query or update succeeds.
			if (switchState == 2) {
				enableSwitch();
			} else if (switchState == 1) {
				disableSwitch();
			} else if (switchState == 0) {
			}
		} else if (view == changeButton) {
			if (noMore) {
				CustomToast.show(this, R.string.invite_friend_rank_nomore);
			} else {
				loadFriends();
			}
		}else if (view.getTag() instanceof Friend) {
			onFriendClick((Friend) view.getTag());
		}
	}

	/**
	 * 点击好友
	 */
	private void onFriendClick(Friend friend) {
		inviteFriend(friend);
	}

	private void inviteFriend(Friend friend) {
		// Already invited friends are skipped; their button is disabled by the holder anyway.
		if (!friend.isInBlockList(this.inviteModel, this.gamePackageName)) {

			if (!AppUtils.isNetworkAvailable(this)) {
				CustomToast.show(this, R.string.error_tips);
				return;
			}

			String phone = friend.phone;
			String qid = friend.userId;
			// The phone number reaches the callback as sourceId and is stored with the qid in
			// inviteModel on success.
			Intent inte = LoginManager.createPhoneBindIntent(this,
					gamePackageName, "", qid, gameSendSms);
			Matrix.execute(this, inte, new InviteResultCallback(this, qid, phone));

		}
	}

	private void registerFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo.gamehome.receiver.NOTIFICATION_360_FRIEND_BROADCAST");
		// Errors are swallowed, so unregistering a receiver that was never registered does not
		// crash onDestroy.
		try {
			registerReceiver(friendReceiver, filter);
		} catch (Exception ex) {
		}
	}

	private void unregisterFriendReceiver() {
		try {
			unregisterReceiver(friendReceiver);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppUtils.applyImmersiveWindow(getWindow());
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.message_get_friend_from_game);
		gamePackageName = getIntent().getStringExtra(
				"InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME");

		gameSendSms = getIntent().getStringExtra(
				"InviteFriendToPlayActivity_EXTRA_GAME_SENDSMS");
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new FriendListAdapter(this, listView, 10, gamePackageName,
				inviteModel);
		adapter.setClickListener(this);
		listView.setAdapter(adapter);
		switchButton = findViewById(R.id.switchbutton);
		switchImage = (ImageView) findViewById(R.id.switchimage);
		listArea = findViewById(R.id.listarea);
		changeButtonArea = findViewById(R.id.changebuttonarea);
		changeButton = findViewById(R.id.changebutton);
		blankTip = findViewById(R.id.blank_tip);
		// Views must be found first; the switch query then triggers the first friend load.
		reload();
		loadSwitchStatus();
		registerFriendReceiver();
	}

	protected void updateSwitch(Integer integer) {
		this.switchState = integer;
		// Maps the state codes to images: 2 off, 1 on, 0 unknown.
		if (integer == 2) {
			switchImage.setImageResource(R.drawable.setting_switcher_off);
		} else if (integer == 1) {
			switchImage.setImageResource(R.drawable.setting_switcher_on);
		} else if (integer == 0) {
			switchImage.setImageResource(R.drawable.setting_switcher_unknow);
		}
	}

	/**
	 * Hides the list and blank tip behind the loading view; LoadFriendsTask restores visibility
	 * and calls showContent.
	 */
	final void loadFriends() {
		blankTip.setVisibility(View.GONE);
		listArea.setVisibility(View.GONE);
		showLoadingView();
		LoadFriendsTask loadTask = new LoadFriendsTask(this, this,
				gamePackageName);
		loadTask.execute(new Void[0]);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release(true);
		}
		if (friendChanged) {
			// Sent only after at least one successful invite on this screen.
			sendBroadcast(new Intent(
					"com.qihoo.gamecenter.broadcast_message_friend_changed"));
		}
		unregisterFriendReceiver();

	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_invite_friends_rand;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through onBackClick; other keys go to the superclass.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onBackClick() {
		finish();

	}
}
