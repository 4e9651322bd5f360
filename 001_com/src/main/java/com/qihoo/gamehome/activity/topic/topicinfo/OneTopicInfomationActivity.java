/*
 * Shows one voice topic: a header with the topic picture, author, sound player and play count, a
 * paged list of replies, and a recorder for posting voice replies. Loading starts with the topic
 * header request, whose result fills the header and the first page of replies; loadMore fetches
 * the next pages. The loadingInProgress, allLoaded and topicGone flags decide whether a new
 * request may start. A recorded reply runs a SoundDownloader task for the file, then sends the
 * post, and on success the locally built pendingReply is inserted at the top of the list. The
 * replying and deleting flags block back navigation and overlapping actions while a request runs,
 * and listener work is routed through TopicInfoHandler's numbered messages.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.topic.topicinfo.action.TidActionListener;
import com.qihoo.gamehome.activity.topic.topicinfo.load.TopicHeadListener;
import com.qihoo.gamehome.activity.topic.topicinfo.load.TopicHeadLoader;
import com.qihoo.gamehome.activity.topic.topicinfo.load.TopicInfo;
import com.qihoo.gamehome.activity.topic.topicinfo.load2.TopicInfoListener;
import com.qihoo.gamehome.activity.topic.topicinfo.load2.TopicInfoLoader;
import com.qihoo.gamehome.activity.topic.topicinfo.post.TopicPostHelper;
import com.qihoo.gamehome.activity.topic.topicinfo.post.TopicPostListener;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyItem;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyLoadListener;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyLoader;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.TopicReplyAdapter;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.appinfo.iconmanager.RemoteIconView;
import com.qihoo.gamehome.helper.DateFormatter;
import com.qihoo.gamehome.supports.PTR.external.RefreshableListView;
import com.qihoo.gamehome.supports.sound.DownloadListener;
import com.qihoo.gamehome.supports.sound.SoundDownloader;
import com.qihoo.gamehome.ui.BigLoadingProgressView;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.ui.LocalPictureGetterView;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerError;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerListener;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerView;
import com.qihoo.gamehome.ui.recorder.ImagePickCallback;
import com.qihoo.gamehome.ui.recorder.RecordCallback;
import com.qihoo.gamehome.ui.recorder.RecordInfo;
import com.qihoo.gamehome.ui.recorder.RecorderView;
import com.qihoo.gamehome.ui.recorder.TextInputCallback;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.Date;
import java.util.List;

@SuppressLint("DefaultLocale")
public class OneTopicInfomationActivity extends AbsOnlineActivity implements TidActionListener, TopicHeadListener,
    TopicPostListener, ReplyLoadListener, DownloadListener, PlayerListener, RecordCallback {

  /**
   * Pull-to-refresh wrapper whose inner view is listView. The load paths end its refresh animation
   * with onRefreshComplete when a result arrives or a request cannot start.
   */
  RefreshableListView refreshListView;

  private TopicReplyAdapter adapter;

  private ListView listView;

  private View headerView;

  private View noReplyView;

  private View continuePlayButton;

  RemoteIconView backgroundIcon;

  private RemoteIconView gameIcon;

  private RemoteIconView friendIcon;

  private TextView userNameView;

  private TextView addTimeView;

  private PlayerView playerView;

  private TextView playCountView;

  /**
   * Package-private so the click listeners can check whether the avatar picker is showing.
   */
  RecorderView recorderView;

  private Button removeButton;

  /**
   * Read from the topic_tid extra and stays null when the intent has no extras. It is passed to
   * the header, reply and detail loaders, the reply post and the delete broadcast.
   */
  String topicId;

  /** 读取数据中 */
  private final int loadModeInitial = 1;

  /** 重试中 */
  private final int loadModeRetry = 2;

  /** 下拉刷新 */
  private final int loadModeRefresh = 3;

  /** 删除成功 */
  private boolean deleteSucceeded = false;

  /**
   * Only loadModeRefresh changes behaviour: onHeadResult then clears the replies before adding the
   * new page. loadMode is never reset, so it stays at refresh until loadData sets retry.
   */
  private int loadMode = loadModeInitial;

  /**
   * Set before a header or reply request starts and cleared when its callback arrives or the start
   * fails. While it is true, loadPage, refreshData and loadMore start nothing new.
   */
  private boolean loadingInProgress = false;

  /**
   * Taken from each result. When true, loadMore stops and updateFooter posts message 1 to remove
   * the footer.
   */
  private boolean allLoaded;

  /**
   * Taken from each result when the topic no longer exists; it blocks paging, deletion and the
   * remove button.
   */
  private boolean topicGone = false;

  /**
   * Cleared in onTidResult. While it is true, deletion, new voice replies and back navigation are
   * refused.
   */
  boolean deleting = false;

  /**
   * True from the start of a voice reply until onPostResult or onFailure. It blocks deletion, a
   * second reply and back navigation.
   */
  boolean replying = false;

  boolean replyDisabled = false;

  private boolean paused = false;

  private View footerView;

  private String openFrom;

  /**
   * 内部数据类
   * 
   */
  TopicInfo topicInfo;

  /**
   * Local reply built from the recording. It passes through the sound task and the post, and is
   * added to the list only when the post succeeds.
   */
  ReplyItem pendingReply;

  /**
   * Registered with TopicInfoLoader only between onStart and onStop.
   */
  TopicInfoListener dataListener = new CommentCallback(this);

  /**
   * Created with the field initializers, so it is bound to the looper of the thread that builds
   * the activity, and posted messages run on that thread.
   */
  private Handler handler = new TopicInfoHandler(this);

  private LocalPictureGetterView avatarSetting;

  BigLoadingProgressView loadingBar;

  private TextInputCallback inputTextCallback = new VoiceRecordListener(this);

  private ImagePickCallback selectImageCallback = new VoiceCommentListener(this);

  /**
   * Posts message 6 instead of calling refreshTopic directly, so a login callback triggers the
   * refresh later on the handler's thread.
   */
  final void sendReloadMessage() {
    if (handler != null) {
      // 6: reload the topic
      handler.sendEmptyMessage(6);
    }
  }

  ResultListener resultListener = new TopicLoadCallback(this);

  /**
   * Registered in onCreate and removed in onDestroy.
   */
  private LoginListener appStateListener = new AppStateListener(this);

  /**
   * 创建 加载动作
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppUtils.applyImmersiveWindow(getWindow());
    super.onCreate(savedInstanceState);
    // Order matters here. topicId must be read before loadPage, and reload and initReplyList must
    // bind the views that loadPage and its callbacks touch.
    readIntentExtras();
    reload();
    initReplyList();
    registerAppListener();
    loadPage();
  }

  private void registerAppListener() {
    GameHomeApplication.addLoginListener(this, appStateListener);
  }

  private void readIntentExtras() {
    Intent it = getIntent();
    Bundle bundle = it.getExtras();
    if (bundle != null) {
      topicId = bundle.getString("topic_tid");
      openFrom = bundle.getString("topic_open_from");
    }
  }

  /**
   * Inflates the title widget and wires the continue-play and remove buttons. The remove button
   * starts hidden until a header result grants manage rights.
   */
  protected void reload() {
    View topicTopView = getLayoutInflater().inflate(R.layout.list_header_topic_reply_info, null);
    addTitleWidget(topicTopView);

    continuePlayButton = findViewById(R.id.continus_play_button);
    continuePlayButton.setOnClickListener(new ContinuePlayClickListener(this));

    removeButton = (Button) findViewById(R.id.remove_button);
    removeButton.setOnClickListener(new ActionClickListener(this));
    updateRemoveButton(false);
  }

  @Override
  protected void onResume() {
    paused = false;
    super.onResume();
  }

  /**
   * The button shows only with data present, a loaded topic whose manageacl is 1, and a topic that
   * is not gone. The title padding switches with it; for example, manageacl 1 with topicGone true
   * hides the button and uses the common padding.
   */
  private void updateRemoveButton(boolean hasData) {
    if (removeButton != null) {
      boolean show = (hasData && topicInfo != null && topicInfo.manageacl == 1);
      if (show && topicGone) {
        show = false;
      }
      if (show) {
        setTitlePadding(R.dimen.topic_detail_title_text_padding);
      } else {
        setTitlePadding(R.dimen.activity_title_text_padding_common);

      }
      removeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  private void initReplyList() {

    refreshListView = (RefreshableListView) findViewById(R.id.reply_list);
    listView = refreshListView.getRefreshableView();
    adapter = new TopicReplyAdapter(this, listView, 100, handler);

    headerView = View.inflate(this, R.layout.header_one_topic_info, null);
    // The header and footer are added before setAdapter, which older Android versions require.
    listView.addHeaderView(headerView);
    addFooter();

    listView.setAdapter(adapter);

    backgroundIcon = (RemoteIconView) headerView.findViewById(R.id.topic_background);
    ViewTreeObserver vto = backgroundIcon.getViewTreeObserver();
    vto.addOnPreDrawListener(new LayoutPreDrawListener(this));

    gameIcon = (RemoteIconView) headerView.findViewById(R.id.game_icon);
    friendIcon = (RemoteIconView) headerView.findViewById(R.id.smt_friend_icon);
    userNameView = (TextView) headerView.findViewById(R.id.user_name);
    addTimeView = (TextView) headerView.findViewById(R.id.add_time);
    playerView = (PlayerView) headerView.findViewById(R.id.play_btn);
    playCountView = (TextView) headerView.findViewById(R.id.play_ctns);
    avatarSetting = (LocalPictureGetterView) findViewById(R.id.avatar_setting);
    recorderView = (RecorderView) findViewById(R.id.reply_function);
    recorderView.init(this, "", this, true);
    recorderView.setAvatarSetting(avatarSetting);
    recorderView.setInputTextCallback(inputTextCallback);
    recorderView.setSelectImageCallback(selectImageCallback);

    loadingBar = (BigLoadingProgressView) findViewById(R.id.big_loading_bar);
    loadingBar.setVisibility(View.GONE);
    playerView.setListener(this);

    backgroundIcon.setOnClickListener(new DetailClickListener(this));
    listView.setOnScrollListener(new RefreshTask(this, adapter));
    refreshListView.setOnRefreshListener(new ModeChangeListener(this));

    // Default no-data text until a result replaces it.
    setNoDataTips(getString(R.string.topic_no_topic));
  }

  @Override
  protected void onStart() {
    super.onStart();
    TopicInfoLoader.addListener(dataListener);
  }

  /**
   * Reached through message 6. Refresh mode makes onHeadResult clear the old replies when the new
   * header arrives.
   */
  final void refreshTopic() {
    stopPlayer();
    loadMode = loadModeRefresh;
    refreshData();
  }

  /**
   * Ignores a null or empty id. Otherwise playback stops and the profile opens with the id under
   * user_qid.
   */
  void openUserProfile(String userId) {
    if (!TextUtils.isEmpty(userId)) {
      stopPlayer();
      Intent it = new Intent(this, UserProfileActivity.class);
      Bundle extras = new Bundle();
      extras.putString("user_qid", userId);
      it.putExtras(extras);
      startActivity(it);
    }
  }

  /**
   * Adds the footer at most once, since the count check stops a second copy. The view is inflated
   * and given its retry listener only on first use, so a call after removeFooter reattaches the
   * same view.
   */
  private void addFooter() {
    if (listView.getFooterViewsCount() < 1) {
      if (footerView == null) {
        footerView = View.inflate(this, R.layout.refresh, null);
        footerView.findViewById(R.id.RetryBtn).setOnClickListener(new DelayedClickListener(this));
      }
      listView.addFooterView(footerView);
      // A newly attached footer starts hidden.
      updateFooter(false, false);
    }
  }

  /**
   * Reached through message 1 once all replies are loaded.
   */
  final void removeFooter() {
    if (footerView != null && listView != null) {
      listView.removeFooterView(footerView);
    }
  }

  /**
   * Shows the footer spinner and requests the next page, unless a request is running, all replies
   * are in or the topic is gone.
   */
  final void loadMore() {
    if (!loadingInProgress && !allLoaded && !topicGone) {
      updateFooter(true, true);
      loadReplies();
    }
  }

  /**
   * With allLoaded set, both flags are ignored and the handler is asked to remove the footer.
   * Otherwise show and loading choose between spinner, retry button and hidden; for example, show
   * true and loading false shows only the retry button.
   */
  private void updateFooter(boolean show, boolean loading) {
    if (footerView != null && listView != null) {
      if (allLoaded && handler != null) {
        // 1: remove the footer
        handler.sendEmptyMessage(1);
      } else if (show) {
        footerView.setVisibility(View.VISIBLE);
        View progress = footerView.findViewById(R.id.RefreshProgress);
        View retry = footerView.findViewById(R.id.RefreshRetry);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        retry.setVisibility(loading ? View.GONE : View.VISIBLE);
      } else {
        footerView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Resets allLoaded so paging can start again. The adapter is notified of the change.
   */
  private void clearReplies() {
    allLoaded = false;
    if (adapter != null && adapter.getItems() != null) {
      // The adapter's own list is cleared in place, so getReplyCount drops to 0 and the next
      // loadReplies passes a count of 0.
      adapter.getItems().clear();
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Used for the first load and for retries. With everything loaded or the topic gone, it only
   * ends a pending pull-to-refresh. Without network it shows the no-data view instead of
   * requesting.
   */
  private void loadPage() {
    if (!loadingInProgress) {
      if (!allLoaded && !topicGone) {
        if (!AppUtils.isNetworkAvailable(this)) {
          showNoData();
        } else {
          addFooter();
          showLoadingView();
          requestTopicInfo();
        }
      } else if (refreshListView != null) {
        // finish Refresh
        if (refreshListView.isRefreshing()) {
          refreshListView.onRefreshComplete();
        }
      }
    }
  }

  /**
   * Unlike loadPage, it ignores allLoaded and topicGone, clears the replies before requesting, and
   * reports a missing network with a toast. When a request is already running it only ends the
   * refresh gesture.
   */
  private void refreshData() {
    if (!loadingInProgress) {
      if (!AppUtils.isNetworkAvailable(this)) {
        CustomToast.show(this, R.string.error_tips);
        if (refreshListView != null) {
          // finish Refresh
          if (refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
          }
        }
      } else {
        clearReplies();
        addFooter();
        requestTopicInfo();
      }
    } else if (refreshListView != null && refreshListView.isRefreshing()) {
      // finish Refresh
      refreshListView.onRefreshComplete();
    }
  }

  private void requestTopicInfo() {
    loadingInProgress = true;
    TopicHeadLoader topicHead = new TopicHeadLoader(this);
    // A false return from loadHead is treated as a failed start: the flag is cleared and the
    // no-data view shown.
    boolean success = topicHead.loadHead(topicId, openFrom, this);
    if (!success) {
      loadingInProgress = false;
      showNoData();
    }
  }

  @Override
  protected void loadData() {
    stopPlayer();
    loadMode = loadModeRetry;
    loadPage();
  }


  @Override
  protected int enterHighQuality() {
    return R.layout.activity_one_topic_infomation;
  }

  /**
   * Both flags are stored first so the reply handling below sees them. A null topic means the load
   * failed: replies are cleared, a gone topic shows the error view and hides continue-play, and
   * any other failure shows the no-data view. loadingInProgress is cleared here only on failure;
   * on success onRepliesLoaded clears it.
   */
  @Override
  public void onHeadResult(TopicInfo data, List replies, boolean allLoaded, boolean topicGone) {
    this.allLoaded = allLoaded;
    this.topicGone = topicGone;
    if (data == null) {
      loadingInProgress = false;
      clearReplies();
      // finish Refresh
      if (refreshListView != null) {
        if (refreshListView.isRefreshing()) {
          refreshListView.onRefreshComplete();
        }
      }

      if (topicGone) {
        showNetworkError();
        continuePlayButton.setVisibility(View.GONE);
      } else {
        showNoData();
      }
    } else {
      topicInfo = data;
      // 设置Title
      setTitle(topicInfo.subject);
      // In refresh mode the list is cleared again, even though refreshData already cleared it,
      // before the header's first replies are added, and the refresh gesture ends.
      if (loadMode == loadModeRefresh) {
        clearReplies();
        // finish Refresh
        if (refreshListView != null) {
          if (refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
          }
        }
      }
      updateRemoveButton(true);
      if (backgroundIcon != null) {
        backgroundIcon.loadIconAsync(data.picUrl, 0);
      }
      if (gameIcon != null) {
        gameIcon.loadIconAsync(data.logoUrl, 0);
        gameIcon.setOnClickListener(new DetailClickListener(this));
      }
      if (friendIcon != null) {
        friendIcon.loadIconAsync(data.face, 0);
        friendIcon.setOnClickListener(new ShareClickListener(this));
      }
      if (userNameView != null) {
        userNameView.setText(data.nick);
      }
      if (addTimeView != null) {
        addTimeView.setText(data.createTime);
      }
      if (playerView != null && topicInfo != null) {
        playerView.setSource(0, topicInfo.soundUrl, topicInfo.soundLength);
      }

      updateRecordLength();
      // The header result carries the first page of replies, which goes through the same path as
      // later pages.
      onRepliesLoaded(replies, allLoaded, topicGone);
      showContent();
      if (recorderView != null) {
        recorderView.resetInput();
      }
    }

  }

  /**
   * Fills the play-count text from topicInfo.playNum through the record_play_length format. It
   * does nothing before a topic has loaded.
   */
  final void updateRecordLength() {
    if (playCountView != null && topicInfo != null) {
      String tip = String.format(getString(R.string.record_play_length), topicInfo.playNum);
      playCountView.setText(tip);
    }
  }

  private void loadReplies() {
    loadingInProgress = true;

    ReplyLoader replyLoader = new ReplyLoader(this);

    // The number of replies already in the adapter goes with the topic id; after clearReplies that
    // number is 0.
    replyLoader.loadReplies(topicId, getReplyCount(), this);
  }

  /**
   * Shared by the header result and later pages. If all replies are loaded or this page had items,
   * the footer is hidden; an empty page with more remaining shows the retry button. For example, 0
   * replies with allLoaded false gives updateFooter(true, false). updateNoReplyView runs before
   * the footer changes, so it sees the footer as it was before this result.
   */
  @Override
  public void onRepliesLoaded(List replies, boolean allLoaded, boolean topicGone) {
    this.allLoaded = allLoaded;
    this.topicGone = topicGone;
    loadingInProgress = false;
    updateRemoveButton(true);
    // A vanished topic skips the replies entirely, hides the footer and removes continue-play.
    if (topicGone) {
      updateFooter(false, false);
      CustomToast.show(this, R.string.topic_no_topic_data);
      continuePlayButton.setVisibility(View.GONE);
    } else {
      if (adapter != null && replies != null && replies.size() > 0) {
        adapter.addItems(replies);
      }
      updateNoReplyView();
      if (allLoaded) {
        updateFooter(false, false);
      } else {
        if (replies != null && replies.size() > 0) {
          updateFooter(false, false);
        } else {
          updateFooter(true, false);
        }
      }
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Returns 0 when the adapter or its list is absent.
   */
  private int getReplyCount() {
    return adapter != null && adapter.getItems() != null ? adapter.getItems().size() : 0;
  }

  /**
   * Also reached through message 4. The notice is looked up once and shown only when the list is
   * empty and the footer is not visible. For example, 0 replies with a visible spinner keeps the
   * notice hidden.
   */
  final void updateNoReplyView() {
    if (headerView != null) {
      if (noReplyView == null) {
        noReplyView = headerView.findViewById(R.id.no_relpy_layout);
      }
      if (noReplyView != null) {
        boolean showNoReply = getReplyCount() <= 0;
        if (showNoReply && footerView != null && footerView.getVisibility() == View.VISIBLE) {
          showNoReply = false;
        }
        noReplyView.setVisibility(showNoReply ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * Refused while deleting or replying, or once the topic is gone; without network only a toast
   * shows. The recorder's keyboard is toggled before the confirm dialog opens, and the dialog's
   * right button runs MenuClickListener.
   */
  final void showDeleteDialog() {
    if (!deleting && !replying && !topicGone) {
      if (!AppUtils.isNetworkAvailable(this)) {
        CustomToast.show(this, R.string.error_tips);
      } else {
        if (recorderView != null) {
          recorderView.toggleKeyboard(true);
        }
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setMessage(getString(R.string.topic_delete_title),
            getString(R.string.topic_delete_topic), true);
        dlg.showLeftButton();
        dlg.setRightButton(this.getString(R.string.about_dialog_ok), new MenuClickListener(this));
        dlg.show();
      }
    }
  }

  /**
   * Delegates to PlayerView.stopAll for this activity. It is called before leaving the screen,
   * refreshing, retrying or opening another screen.
   */
  final void stopPlayer() {
    PlayerView.stopAll(this);
  }

  /**
   * A topic that no longer exists counts as deleted, so both cases take the success path; only a
   * plain failure shows the error toast. deleting is cleared first in every case.
   */
  @Override
  public void onTidResult(boolean success, boolean tidNotExists) {
    deleting = false;
    if (tidNotExists) {
      onDeleteSuccess();
    } else if (success) {
      onDeleteSuccess();
    } else {
      CustomToast.show(this, R.string.topic_delete_error);
    }
  }

  private void onDeleteSuccess() {
    // deleteSucceeded must be set before onBackClick, which writes it into the activity result.
    deleteSucceeded = true;
    Intent intent = new Intent("com.qihoo.gamecenter.broadcast_message_delete_topic");
    intent.putExtra("extra_flag_tid", topicId);
    sendBroadcast(intent);
    onBackClick();
    CustomToast.show(this, R.string.topic_delete_success);
  }

  /**
   * Back first closes the avatar picker when hideAvatarSetting reports that it was showing; only
   * otherwise does the screen leave. Back is always reported as handled, so the default back
   * handling never runs.
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    boolean handled = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (recorderView == null || !recorderView.hideAvatarSetting()) {
          onBackClick();
        }
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Pairs with the registration in onStart.
    TopicInfoLoader.removeListener(dataListener);
  }

  @Override
  protected void onDestroy() {
    // Pairs with the login listener registration in onCreate.
    GameHomeApplication.removeLoginListener(this, appStateListener);
    super.onDestroy();
    stopPlayer();
  }

  /**
   * Leaving is refused while a reply or a deletion is in flight. The result always carries
   * topic_delete_result, so the caller learns whether the topic was deleted.
   */
  @Override
  protected void onBackClick() {
    if (!replying && !deleting) {
      Intent result = new Intent();
      result.putExtra("topic_delete_result", deleteSucceeded);
      setResult(RESULT_OK, result);
      finish();
    }
  }

  @Override
  protected void onPause() {
    // Playback stops, and the recorder receives the same call as a button release when the screen
    // leaves the foreground.
    super.onPause();
    paused = true;
    PlayerView.stopAll(this);
    if (recorderView != null) {
      recorderView.onButtonReleased();
    }
  }

  @Override
  public void onRecordSaved(String filename, String filepath, long seconds) {}

  /**
   * A voice reply starts only if no reply or deletion is running, the network is up, and the
   * recording has a positive duration, a file name and a path. replying is set at once to block a
   * second start. The reply is built with type 2, localFlag 1 and hidden 0, then the sound task
   * runs; its onSuccess or onFailure continues the flow.
   */
  @Override
  public void onRecordComplete(String filename, String filepath, long duration) {
    if (!deleting && !replying) {
      if (!AppUtils.isNetworkAvailable(this)) {
        CustomToast.show(this, R.string.error_tips);
      } else if (loadingBar != null && duration > 0 && !TextUtils.isEmpty(filename)
          && !TextUtils.isEmpty(filepath)) {
        replying = true;
        loadingBar.showLoading(null);
        pendingReply = new ReplyItem();
        pendingReply.content = filename;
        pendingReply.type = 2;
        pendingReply.localFlag = 1;
        pendingReply.hidden = 0;
        pendingReply.duration = duration;
        pendingReply.topicId = topicId;
        setReplyTime();
        fillReplyInfo();
        SoundDownloader downloader = new SoundDownloader(filename, filepath);
        downloader.setListener(this);
        downloader.execute(new Void[0]);
      }
    }
  }

  /**
   * Builds a year-month-day hour:minute:second string from the current time and lets DateFormatter
   * turn it into a relative label. getYear counts from 1900 and getMonth from 0, hence the
   * additions. %d does not pad, so 9:05:03 becomes 9:5:3.
   */
  @SuppressLint("DefaultLocale")
  final void setReplyTime() {
    if (pendingReply != null) {
      Date date = new Date();
      date.getTime();
      String addTimeString =
          String.format("%d-%d-%d %d:%d:%d", date.getYear() + 1900, date.getMonth() + 1,
              date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
      pendingReply.addTime = DateFormatter.formatRelativeDate(addTimeString);
    }
  }

  /**
   * Builds the local copy of the reply shown until the server confirms it. The display name starts
   * as the "me" string, and the image key (count) is set only for a non-empty avatar URL.
   */
  final void fillReplyInfo() {
    if (pendingReply != null && recorderView != null) {
      pendingReply.qid = AccountPrefs.getString2(this, "qid");
      pendingReply.avatarUrl = AccountPrefs.getString2(this, "head_pic");

      pendingReply.name = pendingReply.avatarUrl;
      if (!TextUtils.isEmpty(pendingReply.name)) {
        pendingReply.count = pendingReply.name.hashCode();
      }

      pendingReply.displayName = getString(R.string.common_me);
      pendingReply.userName = AccountPrefs.getString2(this, "username");
      // AppUtils.getUserName receives the "me" string as the starting name along with the account
      // qid and the reply's userType.
      pendingReply.displayName =
          AppUtils.getUserName(this, pendingReply.displayName, pendingReply.qid, pendingReply.userType);
      // 这里要获取被At人的数据，根据AT人的信息来设置
      RecordInfo atReplyInfo = recorderView.getAtFriendReplyInfo();
      // The @ target is copied only when one is set and it carries a reply url.
      if (atReplyInfo != null && !atReplyInfo.hasNoUrl()) {
        pendingReply.atReplyId = atReplyInfo.url;
        pendingReply.atNick = atReplyInfo.title;
        pendingReply.atQid = atReplyInfo.id;
      }
      // The nickname stays empty until onPostResult stores the one the server returns.
      pendingReply.nickname = "";
    }
  }

  /**
   * Result 0 confirms the reply. Results 1 and 2 (a deleted topic) only show a toast, and any
   * other value just ends the reply. replying is cleared in all cases.
   */
  @Override
  public void onPostResult(int result, String replyId, String nickname) {
    if (loadingBar != null) {
      loadingBar.hideLoading();
    }
    if (result == 0) {// 成功
      pendingReply.cid = replyId;
      pendingReply.nickname = nickname;
      if (adapter != null) {
        List list = adapter.getItems();
        if (list != null) {
          // The confirmed reply is inserted at index 0 so the newest reply comes first;
          // setSelection(0) then scrolls to the top of the list, where the header sits.
          list.add(0, pendingReply);
        } else {
          adapter.addItem(pendingReply);
        }
        adapter.notifyDataSetChanged();
      }
      CustomToast.show(this, R.string.topic_new_reply_ok);
      updateNoReplyView();
      listView.setSelection(0);
      if (recorderView != null) {
        // Only a text reply (type 1) clears the recorder's text input, while clearReplyInput
        // resets the @ target for any type.
        if (pendingReply.type == 1) {
          recorderView.clearReplyInput(true);
        }
      }
      clearReplyInput();
    } else if (result == 1) {// 失败
      CustomToast.show(this, R.string.topic_new_reply_error);
    } else if (result == 2) {
      CustomToast.show(this, R.string.topic_topic_delete);
    }
    replying = false;
  }

  /**
   * Failure of the sound task drops the pending reply and unlocks the screen.
   */
  @Override
  public void onFailure() {
    replying = false;
    pendingReply = null;
    if (loadingBar != null) {
      loadingBar.hideLoading();
    }
    CustomToast.show(this, R.string.topic_new_reply_error);
  }

  @Override
  public void onSuccess() {
    // Success of the sound task sends the post.
    submitReply();
  }

  /**
   * Must run only while pendingReply is set. The @ target is read again from the recorder at send
   * time.
   */
  final void submitReply() {
    if (recorderView != null) {
      TopicPostHelper h = new TopicPostHelper(this);
      h.sendPost(topicId, pendingReply.type, pendingReply.content, pendingReply.duration,
          recorderView.getAtFriendReplyInfo(), this);
    }
  }

  @Override
  public void onRecordCancelled() {
    stopPlayer();
  }

  /**
   * Reached through message 2.
   */
  final void onTopicDeleted() {
    showNetworkError();
    CustomToast.show(this, R.string.topic_topic_delete);
  }

  @Override
  public void onStateChanged(int stateCode, String url, int percentage) {
    // A player state change reported at 0 percent posts message 3, so fetchTopicDetail runs on the
    // handler's thread.
    if (percentage == 0 && handler != null) {
      // 3: fetch the topic detail again
      handler.sendEmptyMessage(3);
    }
  }

  @Override
  public void onError(int errCode, String url, PlayerError error) {}

  /**
   * Does nothing before the topic has loaded. It passes a null callback, and dataListener is
   * registered with TopicInfoLoader only while the activity is started.
   */
  final void fetchTopicDetail() {
    if (topicInfo != null) {
      TopicInfoLoader loader = new TopicInfoLoader(this);
      loader.fetchTopic(topicId, null);
    }
  }

  private void clearReplyInput() {
    if (recorderView != null) {
      recorderView.showReplyToFriend(false, null);
    }
  }

  /**
   * The recorder view is looked up again if its field is empty. The recorder gets the result
   * before the base class, and playback stops last.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (recorderView == null) {
      recorderView = (RecorderView) findViewById(R.id.reply_function);
    }
    if (recorderView != null) {
      recorderView.handleActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
    stopPlayer();
  }

  /**
   * Reached through message 5, whose obj must be a ReplyItem. Its cid, qid and displayName become
   * the recorder's @ target.
   */
  void restoreReplyDraft(Message msg) {
    if (msg != null && msg.obj != null && recorderView != null) {
      ReplyItem input = (ReplyItem) msg.obj;
      recorderView.setAtFriendReply(input.cid, input.qid, input.displayName);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle state) {
    // Saves the @ target's url, id and title under sis_id, sisq_id and sis_nick for
    // onRestoreInstanceState.
    if (recorderView != null && recorderView.getAtFriendReplyInfo() != null) {
      state.putString("sis_id", recorderView.getAtFriendReplyInfo().url);
      state.putString("sisq_id", recorderView.getAtFriendReplyInfo().id);
      state.putString("sis_nick", recorderView.getAtFriendReplyInfo().title);
    }
    super.onSaveInstanceState(state);
  }

  @Override
  protected void onRestoreInstanceState(Bundle state) {
    // Rewires the recorder's callbacks and image chooser after a restore, then restores the @
    // target. With no saved target, the three keys read back as null.
    super.onRestoreInstanceState(state);
    if (recorderView != null) {
      recorderView.setAvatarSetting(avatarSetting);
      recorderView.setInputTextCallback(inputTextCallback);
      recorderView.setSelectImageCallback(selectImageCallback);
      recorderView.refreshImageChooser();
      if (state != null) {
        String id = state.getString("sis_id");
        String sisq_id = state.getString("sisq_id");
        String nick = state.getString("sis_nick");
        recorderView.setAtFriendReply(id, sisq_id, nick);
      }
    }
  }

}
