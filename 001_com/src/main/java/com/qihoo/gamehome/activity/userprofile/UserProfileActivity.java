/*
 * Shows one user's profile page: a list whose header views hold the avatar, background, name,
 * counts, recent plays and visitors, followed by pages of feed entries and two footers. onCreate
 * reads the target qid from the intent and compares it with the stored login qid to set isSelf. It
 * then builds the list, and refreshProfile starts a GetUserInfoTask and a GetUserFeedTask through
 * refreshData. Listener classes in this package, such as AddFriendCallback and
 * ProfileScrollListener, call back into its package-private methods. The loading, refreshing and
 * resetOnLoad flags keep requests from overlapping, and alive is cleared in onDestroy so late
 * upload results are dropped.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.activity.friend.deletefriend.FriendDeleter;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.appinfo.iconmanager.RemoteIconView;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.GameIconRequest;
import com.qihoo.gamehome.c.imagepick.ImagePicker;
import com.qihoo.gamehome.model.AccountInfo;
import com.qihoo.gamehome.model.AvatarUploadResult;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.model.FeedEntry;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.model.ResultBundle;
import com.qihoo.gamehome.model.UserInfo;
import com.qihoo.gamehome.supports.PTR.external.RefreshableListView;
import com.qihoo.gamehome.ui.LocalPictureGetterView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.CacheDirs;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.NameChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends AbsOnlineActivity {

	/**
	 * Qid of the profile being shown. onCreate replaces it with the "user_qid" intent extra; it is
	 * sent with feed, user-info, friend and background-upload requests and compared with myQid to
	 * decide isSelf.
	 */
	String userQid = "";

	private TextView userNameView;
	private ListView listView;
	private ActionAdapter adapter;
	RemoteIconView headIcon;
	RemoteIconView bgIcon;
	RemoteIconView bgIconLoaded;
	private TextView coinView;
	private TextView friendView;
	private TextView topicsView;
	/**
	 * Four fixed slots each, filled in order by fillVisitors and fillRecentPlay.
	 */
	private FriendItemHolder[] visitorItems;
	private ActionItemHolder[] recentPlayItems;
	private LocalPictureGetterView avatarSetting;

	private TextView noVisitorText;
	private AddFriendButtonHolder addFriendButton;

	/**
	 * Profile data read by updateProfileCounts, updateRecentPlay, updateVisitors, updateAddButton
	 * and refreshProfileInfo; it starts as an empty bundle rather than null.
	 */
	ResultBundle userInfo = new ResultBundle();

	RefreshableListView refreshListView;
	/**
	 * Footer holding a spinner and a retry button; ProfileScrollListener reads its visibility to
	 * skip loading while offline.
	 */
	View refreshFooter;
	private View noFeedsFooter;
	/**
	 * Qid of the logged-in account from AccountPrefs, read again by loadLoginState after a login.
	 */
	String myQid;
	/**
	 * While loading is true, loadFeedPage starts no second feed request. While feedEndReached is
	 * true, loadMore does nothing until a refresh clears it.
	 */
	boolean loading = false;
	boolean feedEndReached = false;
	ImagePicker imageGetter;
	/**
	 * Output file for ImagePicker; reloadAvatarFromFile decodes the head icon from this same path.
	 */
	private File avatarFile = new File(CacheDirs.avatarsPath + "360head_protarit.jpg"); // 压缩后的头像
	/**
	 * updateAvatarPicker uses the background title when this is 2 and the avatar title for any
	 * other value.
	 */
	int pickType = 0; // 头像
	/**
	 * Set by loadFeeds while a user-info request runs; meanwhile loadFeeds starts no second
	 * request and onRefreshTriggered returns at once.
	 */
	boolean refreshing = false;
	private boolean isSelf = false;
	/**
	 * Set by pull-to-refresh so that the next onFeedLoaded replaces the list instead of appending
	 * to it.
	 */
	private boolean resetOnLoad = false;

	ProgressDialog progressDialog;
	/**
	 * Cleared first thing in onDestroy; BgUploadListener checks it before touching the UI.
	 */
	boolean alive = true;
	/**
	 * Created in onCreate. setAvatarBitmap does nothing while it is null, and it receives the
	 * end-of-feed message from showRefreshFooter.
	 */
	Handler handler;
	/**
	 * Each loader is created on first use, started once, and quit in onDestroy.
	 */
	private BitmapLoader localAvatarLoader;
	private BitmapLoader backgroundLoader;
	private BitmapLoader avatarLoader;

	/**
	 * Built in the constructor so that the instance registered in onCreate is the one removed in
	 * onDestroy.
	 */
	private LoginListener stateListener;

	public UserProfileActivity() {
		stateListener = new ProfileStateListener(this);
	}

	private void setAddButtonText(int resid) {
		addFriendButton.showProcessing(resid);
	}

	/**
	 * Called after a failed add and after a successful delete; label and click listener are
	 * replaced together.
	 */
	final void showAddFriendButton() {
		addFriendButton.showNormal(R.string.user_profile_btn_add_friend);
		addFriendButton.setClickListener(new AvatarClickListener(this));
	}

	/**
	 * Called after a successful add and after a failed delete, which clears the processing text
	 * the click left on the button.
	 */
	final void showDeleteFriendButton() {
		addFriendButton.showNormal(R.string.user_profile_btn_delete_friend);
		addFriendButton.setClickListener(new RefreshClickListener(this));
	}

	/**
	 * Offline, it shows an error toast and sends nothing. A logged-out user is sent to login and
	 * no request starts. Otherwise the button shows its processing text and requestBindStatus runs
	 * with an AddFriendCallback that resets the button on both outcomes.
	 */
	final void onAddFriendClick() {
		if (!AppUtils.isNetworkAvailable(this)) {
			CustomToast.show(this, R.string.error_tips);
			return;
		}

		if (!GameHomeApplication.isAccountLoggedIn(this)) {
			GameHomeApplication.startLogin(this, false, "mpc_yxhezi_and_center_8", false);
		} else {
			setAddButtonText(R.string.user_profile_btn_add_processing);
			LoginManager.requestBindStatus(this, userQid, new AddFriendCallback(this));
		}
	}

	/**
	 * Unlike adding, no login check is made here. The qid is wrapped in a one-element Notice list
	 * because deleteFriends takes notices.
	 */
	final void onDeleteFriendClick() {
		if (!AppUtils.isNetworkAvailable(this)) {
			CustomToast.show(this, R.string.error_tips);
			return;
		}

		setAddButtonText(R.string.user_profile_btn_delete_processing);
		FriendDeleter deleter = new FriendDeleter(this);
		List<Notice> messages = new ArrayList<Notice>();
		Notice message = new Notice();
		message.url = userQid;
		message.unread = true;
		messages.add(message);
		deleter.deleteFriends(messages, new DeleteFriendCallback(this));
	}

	/**
	 * Unlike refreshProfile, this clears loading and feedEndReached before calling refreshData.
	 * Offline, it shows the no-data view and leaves both flags as they were.
	 */
	@Override
	protected void loadData() {
		// Both flags are reset so an earlier end of feed or unfinished load can't block the first
		// page, which starts at offset 0.
		if (!AppUtils.isNetworkAvailable(this)) {
			showNoData();
			return;
		}
		loading = false;
		feedEndReached = false;
		refreshData(0, false);
	}

	/**
	 * Once the end of the feed is reached, the footer is left unchanged and a message goes to the
	 * handler instead. progress true shows the spinner; false shows the retry button.
	 */
	void showRefreshFooter(boolean show, boolean progress) {
		// Both views exist only after initListView, so earlier calls return without effect.
		if (refreshFooter == null || listView == null)
			return;

		if (feedEndReached && handler != null) {
			handler.sendEmptyMessage(154);
			return;
		}
		if (show) {
			refreshFooter.setVisibility(View.VISIBLE);
			View progressView = refreshFooter.findViewById(R.id.RefreshProgress);
			View retryView = refreshFooter.findViewById(R.id.RefreshRetry);
			// While the footer shows, exactly one of the spinner and the retry button is visible.
			progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
			retryView.setVisibility(progress ? View.GONE : View.VISIBLE);
		} else {
			refreshFooter.setVisibility(View.GONE);
		}
	}

	/**
	 * The body runs only while the list has no footers, so the call from initListView and a later
	 * call after the footers were removed each add them once, reusing views already inflated.
	 * noFeedsFooter is added first and sits above refreshFooter. This must run after the adapter
	 * exists, because ProfileScrollListener takes it.
	 */
	private void addFooters() {

		if (listView.getFooterViewsCount() <= 0) {

			if (refreshFooter == null)
				refreshFooter = View.inflate(this, R.layout.refresh, null);

			refreshFooter.setVisibility(View.GONE);

			if (noFeedsFooter == null) {
				noFeedsFooter = View.inflate(this, R.layout.userprofile_no_feeds, null);
			}
			noFeedsFooter.setVisibility(View.GONE);

			listView.addFooterView(noFeedsFooter);
			listView.addFooterView(refreshFooter);

			refreshFooter.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));

			AbsListView.OnScrollListener si = new ProfileScrollListener(this, adapter);

			listView.setOnScrollListener(si);
			// Hides the new footer, or sends the end-of-feed message instead when feedEndReached
			// is already set.
			showRefreshFooter(false, false);
		}
	}

	/**
	 * Does nothing while a page loads or after the end of the feed. The next page starts at the
	 * number of items already held: with 20 items loaded the offset is 20, and with no item list
	 * it is 0.
	 */
	final void loadMore() {
		if (!loading && !feedEndReached) {
			showRefreshFooter(true, true);
			loadFeedPage(adapter.getItems() == null ? 0 : adapter.getItems().size(), true);
		}
	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_user_profile;
	}

	/**
	 * Offline, it shows the upload-failure message. Otherwise no upload task starts here; the path
	 * goes to NameChecker.queryName together with handler.
	 */
	void uploadAvatar(String path) {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			CustomToast.show(getApplicationContext(), AvatarUploadResult.upload_fail.withDetail("").getMessageResId());
			return;
		}
		NameChecker.queryName(getApplicationContext(), handler, path);
	}

	final void uploadBackground(String path) {
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			CustomToast.show(getApplicationContext(), AvatarUploadResult.upload_bg_fail.withDetail("").getMessageResId());
			return;
		}

		new UploadUserBgTask(this, userQid, new BgUploadListener(this), path).execute();
	}

	/**
	 * The picker sees the result before the base class does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		imageGetter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		alive = true;
		// Picker results go to AvatarUploadCallback. The output path is avatarFile, the same file
		// reloadAvatarFromFile decodes.
		imageGetter = new ImagePicker(this, new AvatarUploadCallback(this));
		imageGetter.setOutputPath(avatarFile.getAbsolutePath());
		imageGetter.setOutputSize(150, 150);
		handler = new UserProfileHandler(this);

		GameHomeApplication.addLoginListener(this, stateListener);

		// Order matters: readIntentQid must precede loadLoginState, which compares userQid with
		// myQid. Both must precede setTitleByOwner and initListView, whose headers read isSelf.
		// initListView creates the adapter that loadFeedPage needs, so refreshProfile comes last.
		readIntentQid();
		loadLoginState();
		setTitleByOwner();
		initListView();
		initAddFriendButton();
		refreshProfile();
	}

	/**
	 * Only ever sets isSelf to true, never back to false.
	 */
	final void loadLoginState() {
		myQid = AccountPrefs.getString2(getApplicationContext(), "qid");
		if (userQid.equals(myQid)) {
			isSelf = true;
		}
	}

	private void setTitleByOwner() {
		if (this.isSelf) {
			setTitle("我的主页");
		} else {
			setTitle("TA的主页");
		}
	}

	/**
	 * The button sits in the title bar and stays hidden until updateAddButton shows it.
	 */
	private void initAddFriendButton() {
		View button = LayoutInflater.from(this).inflate(R.layout.user_profile_add_friend_btn, null);
		addTitleWidget(button);

		addFriendButton = new AddFriendButtonHolder(this, button);
		addFriendButton.hide();
	}

	/**
	 * Starts both the info request and the first-page request. Unlike loadData, it keeps the
	 * loading flag, so a page request already in flight suppresses the new one.
	 */
	final void refreshProfile() {
		if (!AppUtils.isNetworkAvailable(this)) {
			showNoData();
			return;
		}
		showLoadingView();
		refreshData(0, false);
	}

	final void removeRefreshFooter() {
		if (refreshFooter != null && listView != null) {
			listView.removeFooterView(refreshFooter);
		}
	}

	final void removeNoFeedsFooter() {
		if (noFeedsFooter != null && listView != null) {
			listView.removeFooterView(noFeedsFooter);
		}
	}

	final void updateAvatarPicker() {
		// Opens the picker only on the user's own profile.
		if (myQid.equals(userQid)) {
			avatarSetting.show(imageGetter);
			if (pickType == 2) {
				avatarSetting.setTitle(getString(R.string.set_user_bg));
			} else {
				avatarSetting.setTitle(getString(R.string.account_avatar_setting));
			}
		}
	}

	private void readIntentQid() {
		Intent intent = getIntent();
		// Without an intent, userQid keeps its empty default.
		if (intent != null) {
			userQid = intent.getStringExtra("user_qid");
		}
	}

	private void initListView() {
		refreshListView = (RefreshableListView) findViewById(R.id.outer_listview);
		listView = ((RefreshableListView) findViewById(R.id.outer_listview)).getRefreshableView();
		listView.setSelector(R.color.transparent);
		refreshListView.setOnRefreshListener(new ProfileRefreshListener(this));

		avatarSetting = (LocalPictureGetterView) findViewById(R.id.avatar_setting);

		ViewGroup.LayoutParams params1 = listView.getLayoutParams();

		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params1.width, params1.height);
		margin.setMargins(getResources().getDimensionPixelSize(R.dimen.userprofile_feed_margin), 0, getResources()
				.getDimensionPixelSize(R.dimen.userprofile_feed_margin), 0);
		new FrameLayout.LayoutParams(margin);

		// The adapter is created before the footers because addFooters passes it to
		// ProfileScrollListener.
		adapter = new ActionAdapter(this, listView, 50);

		// Headers appear in this order: profile, recent plays, visitors, then header3.
		initProfileHeader();
		initRecentPlayHeader();
		initVisitorHeader();
		initHeader3();
		addFooters();
		// setAdapter comes after every addHeaderView and addFooterView call; older ListView
		// versions reject header views added after an adapter is set.
		listView.setAdapter(adapter);
		listView.setDivider(null);
	}

	/**
	 * Offline, or while a page loads, the pull-to-refresh spinner is closed and nothing is
	 * requested. While an info request runs it returns without closing the spinner. Otherwise
	 * resetOnLoad makes the next page replace the list, both flags are cleared, and refreshData
	 * reloads the profile and the first page.
	 */
	final void onRefreshTriggered() {
		if (!AppUtils.isNetworkAvailable(this)) {
			CustomToast.show(this, getString(R.string.AfterRetryMessge));
			refreshListView.onRefreshComplete();
			return;
		}

		if (refreshing) {
			return;
		}

		if (loading) {
			refreshListView.onRefreshComplete();
			return;
		}
		this.resetOnLoad = true;
		if (feedEndReached) {
			// After the end of the feed the footers may be gone; addFooters restores them only when
			// none are attached.
			addFooters();
		}
		loading = false;
		feedEndReached = false;
		refreshData(0, true);
	}

	private void initHeader3() {
		View header3 = View.inflate(this, R.layout.activity_user_profile_header3, null);
		listView.addHeaderView(header3);
	}

	private void initRecentPlayHeader() {
		View header2 = View.inflate(this, R.layout.activity_user_profile_header2, null);
		listView.addHeaderView(header2);

		recentPlayItems = new ActionItemHolder[4];
		recentPlayItems[0] = new ActionItemHolder(this, header2.findViewById(R.id.item1));
		recentPlayItems[1] = new ActionItemHolder(this, header2.findViewById(R.id.item2));
		recentPlayItems[2] = new ActionItemHolder(this, header2.findViewById(R.id.item3));
		recentPlayItems[3] = new ActionItemHolder(this, header2.findViewById(R.id.item4));
	}

	private void initVisitorHeader() {
		View header2 = View.inflate(this, R.layout.activity_user_profile_header2_2, null);
		listView.addHeaderView(header2);

		visitorItems = new FriendItemHolder[4];
		visitorItems[0] = new FriendItemHolder(this, header2.findViewById(R.id.item1));
		visitorItems[1] = new FriendItemHolder(this, header2.findViewById(R.id.item2));
		visitorItems[2] = new FriendItemHolder(this, header2.findViewById(R.id.item3));
		visitorItems[3] = new FriendItemHolder(this, header2.findViewById(R.id.item4));

		noVisitorText = (TextView) header2.findViewById(R.id.no_recently_visitor);
		// Needs isSelf, which loadLoginState has already set in onCreate.
		this.updateVisitorEmptyText();
	}

	final void updateVisitorEmptyText() {
		if (isSelf) {
			noVisitorText.setText(R.string.no_recently_visitor);
		} else {
			noVisitorText.setText(R.string.no_recently_visitor_ta);
		}
	}

	/**
	 * A null info is ignored. The detail screen gets the game's id, package name and name, plus
	 * fixed source and stat values.
	 */
	void openDetail(AccountInfo info) {
		if (info != null) {
			Intent detail = new Intent(this, DetailActivity2.class);

			Bundle data = new Bundle();
			data.putString("intent_src", "70");
			data.putInt("statIndexKey", -1);
			data.putString(DetailActivity2.EXTRA_SOFT_ID, info.id);
			data.putString(DetailActivity2.EXTRA_PKG_NAME, info.packageName);
			data.putString(DetailActivity2.EXTRA_NAME, info.name);
			data.putString(DetailActivity2.EXTRA_FROM, "820105x");
			detail.putExtras(data);

			startActivity(detail);
		}
	}

	/**
	 * While a pull-to-refresh runs, back only ends it; the next back leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (refreshListView != null && refreshListView.isRefreshing()) {
			refreshListView.onRefreshComplete();
			return;
		}

		super.onBackPressed();
	}

	/**
	 * The user's own profile uses setTouchFeedback and others use setTouchBlocker.
	 * ProfileStateListener calls this again after login because isSelf may have changed.
	 */
	final void updateNameTouch() {
		if (!isSelf) {
			setTouchBlocker(userNameView);
		} else {
			setTouchFeedback(userNameView);
		}
	}

	private void initProfileHeader() {

		View header1 = View.inflate(this, R.layout.activity_user_profile_header1, null);

		headIcon = (RemoteIconView) header1.findViewById(R.id.header_userhead_icon);
		headIcon.setShowRoundBitmap(true);
		// The default avatar shows until a loader supplies one.
		headIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.avatar_default));
		userNameView = (TextView) header1.findViewById(R.id.user_name);
		bgIcon = (RemoteIconView) header1.findViewById(R.id.header_bg);
		bgIconLoaded = (RemoteIconView) header1.findViewById(R.id.header_bg_afterloaded);

		listView.addHeaderView(header1);

		headIcon.setOnClickListener(new PickImageClickListener(this));
		CaptureImageClickListener captureListener = new CaptureImageClickListener(this);
		bgIcon.setOnClickListener(captureListener);
		bgIconLoaded.setOnClickListener(captureListener);
		this.updateNameTouch();
		userNameView.setOnClickListener(new NickNameClickListener(this));

		coinView = (TextView) header1.findViewById(R.id.profile_coin_btn);
		friendView = (TextView) header1.findViewById(R.id.profile_friend_btn);
		topicsView = (TextView) header1.findViewById(R.id.profile_topics_btn);

		// Coin, friend and topic buttons get click actions only when AppUtils.isSameQid matches
		// userQid; otherwise their touches go to setTouchBlocker.
		if (AppUtils.isSameQid(this, userQid)) {
			coinView.setOnClickListener(new CoinGuideClickListener(this));
			friendView.setOnClickListener(new OpenGameCenterListener(this));
			topicsView.setOnClickListener(new OpenTopicsListener(this));
		} else {
			setTouchBlocker(coinView);
			setTouchBlocker(friendView);
			setTouchBlocker(topicsView);
		}
	}

	private void setTouchBlocker(View view) {
		view.setOnTouchListener(new TouchConsumeListener(this));
	}

	private void setTouchFeedback(View view) {
		view.setOnTouchListener(new TouchPassListener(this));
	}

	/**
	 * Only the user's own profile refreshes here, reading the nickname from AccountPrefs again on
	 * each resume. The other-user branch of refreshProfileInfo, which needs userInfo.profile, is
	 * not reached from here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isSelf) {
			refreshProfileInfo();
		}
	}

	/**
	 * showIcon goes only to the info request. The first feed page always passes false, so its
	 * footer is hidden, or the end-of-feed message is sent instead.
	 */
	private void refreshData(int start, boolean showIcon) {
		if (AppUtils.isNetworkAvailable(this)) {
			loadFeeds(showIcon);
			loadFeedPage(start, false);
		} else {
			CustomToast.show(this, getString(R.string.AfterRetryMessge));
		}
	}

	/**
	 * loading is set before the task starts; within this class only loadData and
	 * onRefreshTriggered reset it. ProfilePageCallback is given start.
	 */
	private void loadFeedPage(int start, boolean showIcon) {
		if (!loading && adapter != null) {
			loading = true;
			showRefreshFooter(showIcon, true);

			new GetUserFeedTask(userQid, this, new ProfilePageCallback(this, start), start).execute();
		}
	}

	/**
	 * Counts only the adapter's own rows; the ListView keeps the headers and footers apart from
	 * this adapter.
	 */
	final int getFeedCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Starts GetUserInfoTask with myQid and userQid, not a feed request; refreshing blocks a
	 * second one while it runs.
	 */
	private void loadFeeds(boolean showLoading) {
		if (!refreshing) {
			refreshing = true;
			new GetUserInfoTask(this, myQid, userQid, new ProfileInfoCallback(this, showLoading)).execute();
		}
	}

	/**
	 * On the user's own profile the button is hidden. Otherwise a profile with isFriend gets the
	 * delete state, and any other case, including a missing profile, gets the add state.
	 */
	final void updateAddButton() {
		if (isSelf) {
			addFriendButton.hide();
		} else {
			if (userInfo != null && userInfo.profile != null && userInfo.profile.isFriend) {
				showDeleteFriendButton();
			} else {
				showAddFriendButton();
			}

			addFriendButton.show();
		}
	}

	private void refreshProfileInfo() {
		if (userNameView != null) {
			if (isSelf) {
				String nickname = AccountPrefs.getString2(getApplicationContext(), "nickname");
				if (TextUtils.isEmpty(nickname)) {
					userNameView.setText(R.string.account_give_name);
				} else {
					userNameView.setText(nickname);
				}
				setTitle("我的主页");
			} else {
				// Falls back to userName when nickName is empty; AppUtils.getUserName then takes
				// that name, the qid and the account.
				String nickname = TextUtils.isEmpty(userInfo.profile.nickName) ? userInfo.profile.userName : userInfo.profile.nickName;
				nickname = AppUtils.getUserName(this, nickname, userQid, userInfo.profile.account);
				userNameView.setText(nickname);
				setTitle("TA的主页");
			}
		}
	}

	final void updateProfileCounts() {
		if (userInfo != null) {
			refreshProfileInfo();

			// 刷新头像
			if (avatarLoader == null) {
				// Each loader is created and started once, and every call then queues a request
				// for the current URL. ProfileAvatarCallback and AvatarFadeCallback receive the
				// images.
				avatarLoader = new BitmapLoader(this);
				avatarLoader.setListener(new ProfileAvatarCallback(this));
				avatarLoader.setCacheDir(CacheDirs.avatarsPath);
				avatarLoader.start();
			}
			avatarLoader.load(new GameIconRequest(new BaseInfo(userInfo.profile.avatarUrl)));

			// 刷新背景
			if (backgroundLoader == null) {
				backgroundLoader = new BitmapLoader(this);
				backgroundLoader.setListener(new AvatarFadeCallback(this));
				backgroundLoader.setCacheDir(CacheDirs.userProfileBgsPath);
				backgroundLoader.start();
			}
			backgroundLoader.load(new GameIconRequest(new BaseInfo(userInfo.profile.backgroundUrl)));

			// The three counts are formatted into their own string resources.
			coinView.setText(getString(R.string.user_profile_btn_coin, userInfo.profile.coinCount));
			friendView.setText(getString(R.string.user_profile_btn_friend, userInfo.profile.friendCount));
			topicsView.setText(getString(R.string.user_profile_btn_topics, userInfo.profile.topicCount));
		}
	}

	final void updateRecentPlay() {
		if (userInfo.recentPlays != null && userInfo.recentPlays.size() >= 1) {
			findViewById(R.id.no_rencently_play_layout).setVisibility(View.GONE);
			fillRecentPlay(userInfo.recentPlays);
		} else {
			findViewById(R.id.no_rencently_play_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slots are filled in order and the rest are hidden. With two items, slots 0 and 1 are bound
	 * and slots 2 and 3 hidden; with six items, items 4 and 5 are not shown. A null entry also
	 * hides its slot.
	 */
	private void fillRecentPlay(List<AccountInfo> items) {
		int len1 = recentPlayItems.length;
		int len2 = items.size();

		for (int i = 0; i < len1; i++) {
			if (i < len2 && items.get(i) != null) {
				recentPlayItems[i].bind(items.get(i));
			} else {
				recentPlayItems[i].hide();
			}
		}
	}

	final void updateVisitors() {
		if (userInfo.visitors != null && userInfo.visitors.size() >= 1) {
			findViewById(R.id.no_rencently_visitor_layout).setVisibility(View.GONE);
			fillVisitors(userInfo.visitors);
		} else {
			findViewById(R.id.no_rencently_visitor_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same slot rule as fillRecentPlay, applied to the visitor holders.
	 */
	private void fillVisitors(List<UserInfo> items) {
		int len1 = visitorItems.length;
		int len2 = items.size();

		for (int i = 0; i < len1; i++) {
			if (i < len2 && items.get(i) != null) {
				visitorItems[i].bind(items.get(i));
			} else {
				visitorItems[i].hide();
			}
		}
	}

	/**
	 * The list is hidden here and shown again by onFeedLoaded once the new items are added.
	 */
	protected void reload() {
		listView.setVisibility(View.GONE);
		adapter.reset(true);
		listView.setAdapter(adapter);
	}

	/**
	 * There are three cases. With new items and resetOnLoad set, the old rows are cleared and the
	 * adapter reset before the new items are added. With no new items and resetOnLoad set, it
	 * returns and keeps the old rows. Otherwise items are appended, and the no-feeds footer shows
	 * only when the adapter holds nothing afterwards.
	 */
	void onFeedLoaded(List<FeedEntry> items, int start) {
		if ((items != null && items.size() > 0) || getFeedCount() >= 1) {

			if (resetOnLoad) {
				resetOnLoad = false;
				// An empty refresh result returns here after resetOnLoad is cleared, so the
				// previous rows stay.
				if (items != null && items.size() > 0) {
					if (items != null && items.size() > 0 && adapter != null && adapter.getItems() != null) {
						adapter.getItems().clear();
						reload();
					}
				} else {
					return;
				}
			}

			adapter.addItems(items);
			// The footer choice is made after adding, so an empty page still hides it when earlier
			// rows exist.
			if (getFeedCount() < 1) {
				noFeedsFooter.setVisibility(View.VISIBLE);
			} else {
				noFeedsFooter.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		} else {
			noFeedsFooter.setVisibility(View.VISIBLE);
			resetOnLoad = false;
		}
	}

	/**
	 * Back first closes the avatar picker when it is showing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && avatarSetting.getVisibility() == View.VISIBLE) {
			avatarSetting.hide();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads ImagePicker's output file; a failed decode leaves the current head icon.
	 */
	final void reloadAvatarFromFile() {
		Bitmap bitmap = BitmapUtils.decodeFileSafe(avatarFile.getAbsolutePath(), false, null);
		if (bitmap != null && headIcon != null) {
			headIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * Loads the URL with localAvatarLoader into the head icon, not the background views. If the
	 * item returned by load already has an icon, it is applied at once; otherwise
	 * AvatarLoadListener.onLoaded applies it later.
	 */
	final void downloadBackground(String url) {
		if (localAvatarLoader == null) {
			localAvatarLoader = new BitmapLoader(this);
			localAvatarLoader.setListener(new AvatarLoadListener(this));
			localAvatarLoader.setCacheDir(CacheDirs.avatarsPath);
			localAvatarLoader.start();
		}
		CachedLabelItem item = localAvatarLoader.load(new GameIconRequest(new BaseInfo(url)));
		setAvatarBitmap(item);
	}

	/**
	 * Ignores null items, null icons, and anything that arrives before handler exists.
	 */
	void setAvatarBitmap(CachedLabelItem item) {
		if (item != null && item.icon != null && handler != null) {
			headIcon.setImageBitmap(item.icon);
		}
	}

	/**
	 * alive is cleared first so late upload results are ignored. Started loaders are quit, and the
	 * stateListener registered in onCreate is removed.
	 */
	@Override
	protected void onDestroy() {
		alive = false;

		super.onDestroy();

		if (localAvatarLoader != null) {
			localAvatarLoader.quit();
		}

		if (backgroundLoader != null) {
			backgroundLoader.quit();
		}

		if (avatarLoader != null) {
			avatarLoader.quit();
		}

		GameHomeApplication.removeLoginListener(this, stateListener);
		if (adapter != null) {
			adapter.release(true);
		}
	}
}
