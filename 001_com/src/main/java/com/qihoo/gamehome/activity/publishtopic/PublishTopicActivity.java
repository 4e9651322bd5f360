/*
 * Screen for publishing a topic about a game: the user picks a game, types a subject, and may add
 * a background picture and a voice recording. The game is either fixed by intent extras or chosen
 * from a gallery of local games, which PlaysChangeCallback and LoginStateListener refill. The
 * helper listener classes in this package read and write the package-private fields here, above
 * all topic, which collects the publish data. Publishing runs in PublishTopicTask, started from
 * publishTopic or after a saved recording, and its outcome arrives in PublishResultCallback.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.appinfo.iconmanager.RemoteIconView;
import com.qihoo.gamehome.c.imagepick.ImagePicker;
import com.qihoo.gamehome.model.PublishData;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.ui.BigLoadingProgressView;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.ui.LocalPictureGetterView;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerView;
import com.qihoo.gamehome.ui.player4voicebbs.ReplyPlayerView;
import com.qihoo.gamehome.ui.recorder.RecorderView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PublishTopicActivity
 * 话题发布页面
 */
public class PublishTopicActivity extends AbsOnlineActivity {

	private String topicUrl;
	private String packageName;
	private String softId;
	private String playName;
	private Gallery gallery;
	/**
	 * Filtered game list, shared by reference with the adapter. showPlays rewrites it in place,
	 * and it is saved across recreation.
	 */
	List plays = new ArrayList();
	private PlayListAdapter adapter;
	/**
	 * Collects the package name, soft id, subject, picture path and sound data. It is saved in
	 * onSaveInstanceState and handed to the publish task.
	 */
	PublishData topic = new PublishData();
	/**
	 * Gallery position set by PlaySelectListener and saved as current_position.
	 */
	int currentPosition = 0;
	/**
	 * Built in initData with userProfileCallback. Its status tells RecorderCallbackImpl whether a
	 * publish is running.
	 */
	PublishTopicTask	publishTask;
	/**
	 * Set once ImageHeightAdjuster has sized the image area.
	 */
	boolean imageSized = false;
	private RecorderView recorderView;
	BigLoadingProgressView	loadingBar;
	TextView				playNameView;
	EditText				subjectEditText;
	ImageView 				topicImg;
	ViewGroup				topicImgLayout;
	RemoteIconView 			headIcon;
	View					tipsLayout;
	TextView				tipsText;
	View					topicPicFrame;
	ReplyPlayerView			voicePlayer;
	private LocalPictureGetterView pictureGetter;
	ImagePicker				imagePicker;
	ResultListener			userProfileCallback;
	private GamesListener	playsCallback;
	private LoginListener	loginStateCallback;
	
	/** 页面是否仍处于活动状态 */
	private boolean active = true;

	/**
	 * The callbacks are created once here, so the same instances that get registered can later be
	 * passed to the remove calls in onDestroy.
	 */
	public PublishTopicActivity() {
		userProfileCallback = new PublishResultCallback(this);
		playsCallback = new PlaysChangeCallback(this);
		loginStateCallback = new LoginStateListener(this);
	}

	// -------------------------------------------
	//  活动生命周期
	// -------------------------------------------

	@Override
	protected int enterHighQuality() {
		return R.layout.publish_topic;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// reload must run before initData, because initData uses gallery and playNameView, which
		// reload looks up.
		reload();
		initData();
		setupListeners();
	}

	
	@Override
	protected void loadData() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// currentPosition is stored as a boxed Integer, which getInt reads back on restore.
		outState.putSerializable("plays_info", (Serializable) plays);
		outState.putSerializable("topic_info", topic);
		outState.putSerializable("current_position", currentPosition);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// This local list shadows the field; showPlays copies its filtered items into the
			// field.
			List plays = new ArrayList();
			plays = (List) savedInstanceState.getSerializable("plays_info");
			
			if (plays != null && plays.size() > 0) {
				showPlays(plays);
			}
			
			topic = (PublishData) savedInstanceState.getSerializable("topic_info");
			int position = savedInstanceState.getInt("current_position");
			// Selecting the saved position makes the gallery show the game that was chosen before
			// recreation.
			gallery.setSelection(position);
			
			// topic.soundLength greater than 0 means RecorderCallbackImpl.onRecordComplete has run, so the
			// player and recorder are brought back to the recorded state.
			if (topic.soundLength > 0) {
				voicePlayer.setEnabled(true);
				this.voicePlayer.setSource(0, topic.soundFilePath, topic.soundLength);
				this.recorderView.setFileName(topic.soundFileName);
				this.recorderView.setRecordTime(topic.soundLength);
				this.recorderView.showRetryLayout(0);
			} 
			
			// onCreate runs initData again on recreation, which builds a new picker, so the output
			// path is set again from the restored package name.
			if (imagePicker != null && topic != null && !TextUtils.isEmpty(topic.packageName)) {
				imagePicker.setOutputPath(CachePaths.topicPath +
										topic.packageName.hashCode() + ".jpg");
			}
			
			if (imagePicker != null) {
				// Same output size and ratio as changeTopicImg: the int cast truncates
				// sqrt(193333) ≈ 439.7 to 439 and sqrt(51724) ≈ 227.4 to 227.
				int	pw = (int) Math.sqrt(193333);
				int ph = (int) Math.sqrt(51724);
				imagePicker.setOutputSize(pw, ph);
				imagePicker.setAspectRatio(464, 240);// 设置高宽比
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A logged-out user sees the login tips each time the screen resumes.
		if (!GameHomeApplication.isAccountLoggedIn(this)) {
			showLoginTips();
		}
		// RestartInputTask runs 200 ms later on the UI thread and reconnects the input method to
		// the subject field.
		subjectEditText.postDelayed(new RestartInputTask(this), 200);
	}
	
	@Override
	protected void onPause() {
		// Stops any voice playback before the screen leaves the foreground.
		PlayerView.stopAll(this);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// While the publishing progress bar is visible, back is ignored.
		if (this.loadingBar.getVisibility() == View.VISIBLE) {
			return;
		}
		
		// An open picture chooser is closed first, without leaving the screen.
		if (this.pictureGetter.getVisibility() == View.VISIBLE) {
			this.pictureGetter.hide();
			return;
		}
		
		// With no picture, no subject text and no sound file, the screen closes at once. Otherwise
		// a confirm dialog asks first, and its right button leaves through BackPressListener.
		if (TextUtils.isEmpty(topic.picturePath) && TextUtils.isEmpty(subjectEditText.getText())
				&& TextUtils.isEmpty(topic.soundFilePath)) {
			super.onBackPressed();
		} else {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage(getString(R.string.msg_center_delete_msg_title),
				getString(R.string.make_sure_cancle));
			dialog.showLeftButton();
			dialog.setRightButton(getString(R.string.about_dialog_ok), 
					new BackPressListener(this));
			dialog.show();
		}
	}
	
	/** 不再确认，直接执行默认的返回操作 */
	void superOnBackPressed() {
		// Needed because BackPressListener cannot call the activity's super method itself.
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the picker first; it was built with PhotoPathCallback, which takes the
		// chosen file path.
		imagePicker.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		// 移除监听
		GameHomeApplication.removeGamesListener(this, playsCallback);
		// Undoes the add calls made in reload and loadLocalPlays, using the same instances created
		// in the constructor.
		GameHomeApplication.removeLoginListener(this, loginStateCallback);
	}
	// -----------------------------------
	//   初始化
	// -----------------------------------

	final void showLoginTips() {
		// Shows the tips bar with HTML-formatted login text and makes it clickable through
		// LoginClickListener.
		tipsLayout.setVisibility(View.VISIBLE);
		tipsText.setText(Html.fromHtml(getString(R.string.publish_topic_activity_no_loging)));
		tipsLayout.setOnClickListener(new LoginClickListener(this));
	}
	
	private void initData() {
		topicUrl = getIntent().getStringExtra("url");
		playName = getIntent().getStringExtra("playName");
		packageName = getIntent().getStringExtra("packageName");
		softId = getIntent().getStringExtra("softId");
		adapter = new PlayListAdapter(this);
		gallery.setAdapter(adapter);
		// The task reports to userProfileCallback, which is a PublishResultCallback.
		publishTask = new PublishTopicTask(userProfileCallback);
		imagePicker = new ImagePicker(this, new PhotoPathCallback(this));
		
		
		// All three of playName, packageName and softId must be non-empty for the game to be
		// fixed. If any one is missing, the screen loads the local game list instead.
		if(!TextUtils.isEmpty(playName) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(softId)){
			topic.packageName = packageName;
			imagePicker.setOutputPath(CachePaths.topicPath +
					topic.packageName.hashCode() + ".jpg");
			topic.softId = softId; 
			if (playName != null && !TextUtils.isEmpty(playName)) {
				playNameView.setText(playName);
			}
			
			// 已指定游戏时隐藏头部
			findViewById(R.id.icon_header).setVisibility(View.GONE);
			
		}else{
			// 未指定游戏时加载本地游戏列表
			loadLocalPlays();
		}
	}
	
	private void reload() {
		// Looks up views and attaches listeners; initData and the callbacks rely on these fields
		// being set.
		gallery = (Gallery) findViewById(R.id.publish_topic_gallery);
		subjectEditText = (EditText) findViewById(R.id.subjectEditText);
		this.recorderView = (RecorderView) findViewById(R.id.recordVoice);
		this.voicePlayer = (ReplyPlayerView) findViewById(R.id.voicePlayer);
		// The player stays disabled until onRecordComplete supplies a source.
		this.voicePlayer.setEnabled(false);
		this.recorderView.setMode(2);
		this.pictureGetter = (LocalPictureGetterView) findViewById(R.id.avatar_setting);
		this.topicImg = (ImageView) findViewById(R.id.topicImg);
		this.topicImgLayout = (ViewGroup) findViewById(R.id.topic_img_layout);
		// The pre-draw listener sizes the image area once its width has been measured.
		this.topicImgLayout.getViewTreeObserver().addOnPreDrawListener(
				new ImageHeightAdjuster(this)
			);
		this.playNameView = (TextView) findViewById(R.id.playName);
		this.topicPicFrame = findViewById(R.id.topic_pic_frame);
		loadingBar = (BigLoadingProgressView) findViewById(R.id.big_loading_bar);
		headIcon = (RemoteIconView) findViewById(R.id.headshot);
		//当登录状态变化时，通知马上变化
		GameHomeApplication.addLoginListener(this, loginStateCallback);
		headIcon.loadIcon(AccountPrefs.getString2(this, "head_pic"),
				R.drawable.avatar_default);
		// Recording results go to RecorderCallbackImpl, which fills topic's sound fields and can
		// start a publish.
		recorderView.init(this, "", new RecorderCallbackImpl(this), false);
		gallery.setOnItemSelectedListener(new PlaySelectListener(this));
		subjectEditText.setOnFocusChangeListener(new SubjectFocusListener(this));
		
		// Caps the subject at a weighted length of 14, as measured by measureTitleLength.
		subjectEditText.addTextChangedListener(new SubjectLengthWatcher(this));
		
		tipsLayout = findViewById(R.id.TipsLayout);
		tipsText = (TextView) tipsLayout.findViewById(R.id.Tips);
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void setupListeners() {
	}

	//--------------------------------------------
	//       功能
	//--------------------------------------------

	final void loadLocalPlays() {
		// When logged out, this shows the login tips but still loads the list.
		if (!GameHomeApplication.isAccountLoggedIn(this)) {
			showLoginTips();
		}
		
		// A null list shows nothing yet, and an empty one shows the no-local-plays tips. Either
		// way the games listener is added, so a later load reaches PlaysChangeCallback.
		List list = GameHomeApplication.getActivityGames(this);
		if (list != null) {
			if (list.size() < 1) {
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.setOnClickListener(new NoLocalPlaysClickListener(this));
				tipsText.setText(getString(R.string.no_local_plays));
			}
			showPlays(list);
		}
		GameHomeApplication.addGamesListener(this, playsCallback);
	}
	
	void showPlays(List list) {
		plays.clear();
		// Only a non-empty input binds the adapter and refreshes it; an empty one just clears
		// plays.
		if (list != null && list.size() > 0) {
			for (Object item: list) {
				ItemInfo itemInfo = (ItemInfo)item;
				// Entries that are null or whose soft id is empty or "0" are dropped; soft ids
				// "12", "0" and "" keep only the "12" entry.
				if (itemInfo == null || TextUtils.isEmpty(itemInfo.softId) ||
						"0".equals(itemInfo.softId)) {
					continue;
				}
				plays.add(item);
			}
			adapter.setItems(plays);
			refreshAdapter();
		}
	}
	
	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	/** 修改话题背景 */
	public void changeTopicImg(View v) {
		// 输出图片的宽高
		int	pw = (int) Math.sqrt(193333);
		int ph = (int) Math.sqrt(51724);
		// The truncated size of 439 × 227 is close to the 464:240 ratio set next, the same ratio
		// ImageHeightAdjuster gives the image area.
		imagePicker.setOutputSize(pw, ph);
		imagePicker.setAspectRatio(464, 240);// 设置高宽比
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		pictureGetter.setTitle(getString(R.string.choose_one_picture));
		pictureGetter.show(imagePicker);
	}
	
	final long measureTitleLength(CharSequence s) {
		// ASCII 字符计 0.5 个长度，其它字符计 1 个长度
		double length = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only chars 1 through 0x7e count 0.5; NUL, DEL and every other char count 1.
			if (c > 0 && c < 0x7f) {
				length += 0.5;
			}
			else {
				length ++;
			}
		}
		// Math.round rounds halves up: "abc" gives 1.5 and returns 2, and "ab" plus two CJK chars
		// gives 1 + 2 = 3.
		return  Math.round(length);
	}
	
	/** 发布话题 */
	final void publishTopic() {
		// Appending "" turns the editable text into a String, and a subject made only of spaces
		// fails the trim check.
		topic.subject = subjectEditText.getText() + "";
		if (TextUtils.isEmpty(topic.subject) || topic.subject.trim().length() < 1) {
			CustomToast.show(this, getString(R.string.you_have_not_enter_title));
			return ;
		}
		// 检查网络状态
		if (!AppUtils.isNetworkAvailable(this)) {
			CustomToast.show(this, getString(R.string.error_no_network));
			return ;
		}
		// While the loading bar is visible, onBackPressed ignores back until PublishResultCallback
		// hides it.
		loadingBar.showLoading(getString(R.string.publishing));
		// An AsyncTask can run only once, so this relies on publishTask being a fresh instance, as
		// RecorderCallbackImpl ensures. It runs on the pool: it waits for the picture upload and the
		// voice transfer, AsyncTasks of their own that the serial executor would queue behind it.
		publishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topic);
	}
}
