/*
 * Screen showing the user's game list under a header item, together with the user name, coin
 * counter, red point and a coin flight animation. onCreate finds the views, builds the adapter on
 * a handler, shows cached games and registers the games listener, broadcast receivers and login
 * listener, and onDestroy removes each of them. Game lists reach handleGameList or
 * onGameListLoaded. The static dispatch methods let helper classes reach the private handlers, and
 * each of those acts on a single message code. A package chosen by an item click or by the parent
 * is kept as pending and scrolled to once while the screen is resumed.
 */
package com.qihoo.gamehome.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.activity.bbs.BBSActivity;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.activity.friend.topfriend.TopFriendListActivity;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.adapter.GameItemActionListener;
import com.qihoo.gamehome.adapter.GameListAdapter;
import com.qihoo.gamehome.adapter.ListItemHolder;
import com.qihoo.gamehome.wallet.GoldCoinSubmitter;
import com.qihoo.gamehome.wallet.MoneyCallback;
import com.qihoo.gamehome.wallet.UserMoneyQuery;
import com.qihoo.gamehome.provider.game.GameDataUtils;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.ui.DialogActionListener;
import com.qihoo.gamehome.ui.NotificationHelper;
import com.qihoo.gamehome.ui.OnSelectListener;
import com.qihoo.gamehome.ui.SocialGameItem;
import com.qihoo.gamehome.ui.animation.CoinAnimator;
import com.qihoo.gamehome.ui.animation.NumberRoller;
import com.qihoo.gamehome.ui.ContextPopupWindow;
import com.qihoo.gamehome.ui.UserGuidePopup;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.VibrateUtils;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.util.List;

public class TabPlayActivity extends AbsOnlineActivity implements GameItemActionListener, DialogActionListener, OnSelectListener {
    /**
     * Starts true, so list loads before the first onResume do not scroll to a pending package;
     * onResume clears it and onPause sets it again.
     */
    public boolean isPaused = true;
    /**
     * Deferred by requestLoginIfNeeded while an error view is showing; handleGameList runs it
     * once, and onPause drops it.
     */
    private Runnable pendingOnLoad;
    /**
     * Set by onItemClick or onResume and cleared by applyPendingPackage after a single scroll.
     */
    private String pendingPackageName;
    private Runnable pendingRunnable;

    private ContextPopupWindow popupMenu;
    private UserGuidePopup coinCounter;
    private TabPlayHandler handler;
    private TabPlayBroadcastReceiver2 selfReceiver;

    private View blankTipView;

    /**
     * -1 marks that no user is shown; showLoggedOutState resets it to this value.
     */
    long userId = -1L;
    TextView userNameView;
    View nicknameView;
    private View moneyLayout;
    private View logoutLayout;
    NumberRoller coinCollector = null;
    private CoinAnimator bubbleHelper = null;
    private View redPointView;
    GameListAdapter adapter;
    ListView gamesList;
    SocialGameItem headerItem;

    private GamesListener gameListListener = new TabPlayDataCallback(this);

    MoneyCallback accountListener = new TabPlayCallback(this);

    private BroadcastReceiver notificationReceiver = new TabPlayNotificationReceiver(this);
    private BroadcastReceiver friendChangedReceiver = new TabPlayRefreshReceiver(this);
    private BroadcastReceiver coinChangedReceiver = new TabPlayBroadcastReceiver(this);
    private LoginListener loginCallback = new TabPlayLoginListener(this);

    /**
     * Kept from onCreate so that onResume can tell a recreated activity and re-initialize a coin
     * counter that reads zero.
     */
    private Bundle savedState = null;
    private View collectCoinLayout = null;

    // Entry points used by the helper classes of this screen to reach its private handlers.
    static void applyCoinIntent(TabPlayActivity activity, Intent intent) {
        activity.appendStepExtra(intent);
    }

    static void dispatchCollectClick(TabPlayActivity activity, Message msg) {
        activity.handleCollectClick(msg);
    }

    static void dispatchGameList(TabPlayActivity activity, List gameList) {
        activity.handleGameList(gameList);
    }

    static void dispatchRedPoint(TabPlayActivity activity, boolean status) {
        activity.sendRedPoint(status);
    }

    static void dispatchLogin(TabPlayActivity activity, boolean needsLogin, String source) {
        activity.loginAndCollect(needsLogin, source);
    }

    static void dispatchRefreshBubble(TabPlayActivity activity, Message msg) {
        activity.refreshBubble(msg);
    }

    static void dispatchEditMode(TabPlayActivity activity, boolean flag) {
        activity.setEditMode(flag);
    }

    static void dispatchCoinCount(TabPlayActivity activity, Message msg) {
        activity.handleCoinCount(msg);
    }

    static void dispatchCollectStatus(TabPlayActivity activity, Message msg) {
        activity.handleCollectStatus(msg);
    }

    static void dispatchRedPointMessage(TabPlayActivity activity, Message msg) {
        activity.updateRedPoint(msg);
    }

    /**
     * Only message 1028 changes the dot: arg1 1 shows it, and any other value hides it while
     * keeping its space.
     */
    private void updateRedPoint(Message msg) {
        if (msg != null && msg.what == 1028 && redPointView != null)
            redPointView.setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Message 1027 refreshes the collector, passing true when arg1 is non-zero.
     */
    private void handleCollectStatus(Message msg) {
        if (msg != null && msg.what == 1027)
            coinCollector.refresh(msg.arg1 != 0);
    }

    /**
     * Message 1026 with a positive arg1 sets that count, for example arg1 5 shows 5; zero or a
     * negative value falls back to refresh(false).
     */
    private void handleCoinCount(Message msg) {
        if (msg != null && msg.what == 1026 && this.coinCollector != null) {
            if (msg.arg1 > 0)
                coinCollector.setValue(msg.arg1);
            else
                coinCollector.refresh(false);
        }
    }

    /**
     * Message 100 fades every bubble, but only once the coin animator exists.
     */
    private void refreshBubble(Message msg) {
        if (msg != null && msg.what == 100) {
            if (this.bubbleHelper != null)
                this.bubbleHelper.fadeAll();
        }
    }

    // Flies a coin from the tapped item towards the user info header, then submits the collected coins.
    private void handleCollectClick(Message msg) {
        // Any message other than 1025 stops here. Every early exit in this method clears the
        // adapter's loading flag so the tapped row does not stay in loading state.
        if (msg == null || msg.what != 1025 || this.adapter == null) {
            this.adapter.clearLoadingFlag();
            return;
        }

        ((GameHomeApplication) getApplication()).gameModel.reset();
        // When offline, an error toast is shown instead of the animation.
        if (!AppUtils.isNetworkAvailable(this)) {
            CustomToast.show(this, R.string.error_tips);
            this.adapter.clearLoadingFlag();
            return;
        }
        // When not logged in, login is started and the message is stored in gameModel, where
        // refreshCollectCoinItem later finds the tapped row.
        if (!GameHomeApplication.isAccountLoggedIn(this)) {
            loginAndCollect(true, "mpc_yxhezi_and_center_1");
            ((GameHomeApplication) getApplication()).gameModel.setMessage(msg);
            this.adapter.clearLoadingFlag();
            return;
        }

        if (this.bubbleHelper == null)
            this.bubbleHelper = new CoinAnimator(this, this.handler);
        if (this.bubbleHelper == null) {
            this.adapter.clearLoadingFlag();
            return;
        }

        // The message object is the tapped row's holder; without it or its content view there is
        // no start point for the flight.
        ListItemHolder holder = (ListItemHolder) msg.obj;
        if (holder == null || holder.contentView == null) {
            this.adapter.clearLoadingFlag();
            return;
        }
        View container = findViewById(R.id.user_info_layout);
        if (container == null) {
            this.adapter.clearLoadingFlag();
            return;
        }

        adapter.hideProgress(holder);

        // The start rectangle uses the window x position but a y position relative to the user
        // info layout. Example: an item at window (40, 500), sized 300 by 80, under a container at
        // window y 200 gives left 40, right 340, top 300, bottom 380.
        int containerSize[] = new int[2];
        container.getLocationInWindow(containerSize);
        int[] itemSize = new int[2];
        holder.contentView.getLocationInWindow(itemSize);
        Rect start = new Rect(0, 0, 0, 0);
        start.left = itemSize[0];
        start.right = (start.left + holder.contentView.getWidth());
        start.top = (itemSize[1] - containerSize[1]);
        start.bottom = (start.top + holder.contentView.getHeight());
        this.bubbleHelper.startFly(start);

        // The coin for the holder's key is submitted after the flight starts, and
        // TabPlayDataListener receives the result.
        new GoldCoinSubmitter(this, holder.key).submitGold(new TabPlayDataListener(this), false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The counter is initialized each time the window gains focus, never when it loses focus.
        if ((this.coinCollector != null) && (hasFocus))
            this.coinCollector.init();
    }

    /**
     * Posts the state through the handler as message 1028 with arg1 set to 1 or 0, the form
     * updateRedPoint reads.
     */
    private void sendRedPoint(boolean status) {
        Message msg = this.handler.obtainMessage(1028);
        msg.arg1 = status ? 1 : 0;
        this.handler.sendMessage(msg);
    }

    /**
     * Marks the row saved by handleCollectClick as hidden and redraws the list; a message whose
     * obj is not a ListItemHolder is ignored.
     */
    final void refreshCollectCoinItem() {
        Message msg = ((GameHomeApplication) getApplication()).gameModel.getMessage();
        if ((msg.obj != null) && ((msg.obj instanceof ListItemHolder))) {
            ((ListItemHolder) msg.obj).info.hidden = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 triggers the refresh; the result code and data are not checked.
        if (requestCode == 100)
            refreshCollectCoinItem();
    }

    /**
     * Reads coin_counts from the intent extras, which is 0 when the key is missing per
     * Bundle.getInt, passes it to the collector, then schedules refreshes after 300, 600 and 1200
     * ms.
     */
    private void appendStepExtra(Intent data) {
        if (this.coinCollector != null && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                int counts = extras.getInt("coin_counts");

                this.coinCollector.setValueAnimated(counts, false);

                delayedCoinCheck(300);
                delayedCoinCheck(600);
                delayedCoinCheck(1200);
            }
        }
    }

    /**
     * Registration errors are swallowed, and the matching unregister methods swallow errors too,
     * so onDestroy can call them even when registration failed.
     */
    private void registerNotificationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qihoo.gamehome.receiver.NOTIFICATION_ARRIVED_BROADCAST");
        try {
            registerReceiver(notificationReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterNotificationReceiver() {
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
        }
    }

    private void registerFriendReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qihoo.gamecenter.broadcast_message_friend_changed");
        try {
            registerReceiver(friendChangedReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterFriendReceiver() {
        try {
            unregisterReceiver(friendChangedReceiver);
        } catch (Exception e) {
        }
    }

    private void registerCoinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qihoo.gamecenter.broadcast_message_coin_changed");
        try {
            registerReceiver(coinChangedReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterCoinReceiver() {
        try {
            unregisterReceiver(coinChangedReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        // The handler is created first because the adapter built below is given it.
        this.handler = new TabPlayHandler(this);

        AppUtils.applyImmersiveWindow(getWindow());

        setCustomTitleEnabled(false);
        super.onCreate(savedInstanceState);

        initViews();

        // The adapter wraps gamesList, which initViews found, and the scroll listener is given the
        // same adapter.
        this.adapter = new GameListAdapter(this, this.handler, this.gamesList, 100);
        this.adapter.setListener(this);
        this.gamesList.setAdapter(this.adapter);
        this.gamesList.setOnScrollListener(new TabPlayLoadTask2(this, this.adapter));

        // Posting to the list makes this run on a later pass of the main thread, after onCreate
        // has returned.
        this.gamesList.post(new TabPlayRefreshRunnable(this));

        // The loading view is shown before cached games are read; handleGameList replaces it with
        // the content when a cached list exists.
        showLoadingView();
        loadCachedGames();
        this.popupMenu = new ContextPopupWindow(this);

        registerNotificationReceiver();
        registerFriendReceiver();
        registerCoinReceiver();
        GameHomeApplication.addLoginListener(this, this.loginCallback);

        requestLoginIfNeeded();

        NotificationHelper.clearNewGames(this);
        // Created here but registered in onStart for broadcasts whose action is this activity's
        // class name.
        this.selfReceiver = new TabPlayBroadcastReceiver2(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qihoo.gamehome.activity.TabPlayActivity");
        registerReceiver(this.selfReceiver, intentFilter);
    }

    /**
     * Scrolls to the pending package once and then clears it; nothing happens while the name is
     * empty or the adapter is missing.
     */
    private void applyPendingPackage() {
        if (!TextUtils.isEmpty(this.pendingPackageName) && (this.adapter != null)) {
            this.adapter.scrollToItem(this.pendingPackageName);
            this.pendingPackageName = null;
        }
    }

    private void loadUserInfo() {
        new UserMoneyQuery(this).loadUserMoney(this.accountListener);
    }

    /**
     * Clears the user id, restores the logout text, leaves edit mode and swaps the money layout
     * for the logout layout.
     */
    final void showLoggedOutState() {
        this.userId = -1L;
        this.userNameView.setText(Html.fromHtml(getString(R.string.play_user_name_logout)));
        this.nicknameView.setVisibility(View.GONE);
        if (this.adapter != null)
            this.adapter.setEditMode(false);
        this.moneyLayout.setVisibility(View.GONE);
        this.logoutLayout.setVisibility(View.VISIBLE);
    }

    private void setEditMode(boolean flag) {
        if (this.adapter != null)
            this.adapter.setEditMode(flag);
    }

    final void refreshAdapter() {
        if (this.adapter != null)
            this.adapter.clearLastKey();
    }

    /**
     * A nickname that is blank after trimming shows the default name plus the set-nickname prompt;
     * otherwise the nickname is shown and the prompt hidden.
     */
    final void updateNickname() {
        String nickname = AccountPrefs.getString2(getApplicationContext(), "nickname").trim();
        if (TextUtils.isEmpty(nickname)) {
            this.userNameView.setText(R.string.play_user_name_default);
            this.nicknameView.setVisibility(View.VISIBLE);
        } else {
            this.userNameView.setText(nickname);
            this.nicknameView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the money layout and starts a money query whose result goes to accountListener.
     */
    final void showLoggedInState() {
        this.logoutLayout.setVisibility(View.GONE);
        this.moneyLayout.setVisibility(View.VISIBLE);
        loadUserInfo();
    }

    final void uploadVisibleGames() {
        // Uploads only when the list has at least one item, using the list returned by
        // getPromotedPackages.
        if (this.adapter != null && this.adapter.getCount() > 0)
            uploadGames(this.adapter.getPromotedPackages());
    }

    private void uploadGames(List<String> gameList) {
        new TabPlayLoadTask(this, gameList).execute(new Void[0]);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so list loads arriving from now on may scroll to the
        // pending package.
        this.isPaused = false;
        super.onResume();
        // A counter that reads 0 is re-initialized only for a recreated activity; a positive count
        // is refreshed now and again after 600 and 1200 ms.
        if (coinCollector != null) {
            int count = coinCollector.getValue();
            if (count == 0 && savedState != null)
                coinCollector.init();
            if (count > 0) {
                delayedCoinCheck(0);
                delayedCoinCheck(600);
                delayedCoinCheck(1200);
            }
        }
        // Requires the parent to be MainActivity; a non-empty package name from it becomes the
        // pending scroll target and is applied at once.
        String packageName = ((MainActivity) getParent()).enterHighQuality();
        if (!TextUtils.isEmpty(packageName)) {
            this.pendingPackageName = packageName;
            applyPendingPackage();
        }
        if (this.pendingRunnable != null) {
            this.pendingRunnable.run();
            this.pendingRunnable = null;
        }
    }

    /**
     * A delay of zero or less refreshes immediately, and a positive delay posts
     * TabPlayDelayedRefresh on the coin layout after that many milliseconds. Nothing happens
     * before initViews has found the layout.
     */
    private void delayedCoinCheck(int time) {
        if (collectCoinLayout != null && coinCollector != null) {
            if (time <= 0)
                coinCollector.refresh(false);
            else
                collectCoinLayout.postDelayed(new TabPlayDelayedRefresh(this), time);
        }
    }

    @Override
    protected void onPause() {
        this.isPaused = true;
        // Removes a queued message 769 from checkNetwork so the guide is not handled while paused.
        this.handler.removeMessages(769);
        super.onPause();
        // A deferred reload is dropped on pause rather than run later.
        this.pendingOnLoad = null;
        if (adapter != null)
            adapter.onPause();
        if (this.bubbleHelper != null)
            this.bubbleHelper.stopAnimations();
        if (this.popupMenu != null)
            this.popupMenu.dismiss();
    }

    /**
     * While an error view is showing, the work is deferred to pendingOnLoad, which handleGameList
     * runs after the next list arrives.
     */
    private void requestLoginIfNeeded() {
        if (isShowingError())
            this.pendingOnLoad = new TabPlayReloadRunnable(this);
        else
            checkNetwork();
    }

    /**
     * Sends message 769 and returns true only while the first-open guide preference is still set.
     */
    final boolean checkNetwork() {
        boolean showGuide = false;
        if (HomePrefs.isPlayFirstOpenUserGuide(this)) {
            this.handler.sendEmptyMessage(769);
            showGuide = true;
        }
        return showGuide;
    }

    /**
     * Shows the guide popup anchored at the user name with the list's item count, then clears the
     * first-open preference so checkNetwork stops sending 769. Exceptions are swallowed.
     */
    public void reload() {
        try {
            if (adapter != null) {
                if (coinCounter == null)
                    coinCounter = new UserGuidePopup(this);
                if (coinCounter != null) {
                    if (userNameView == null)
                        userNameView = (TextView) findViewById(R.id.user_name);
                    coinCounter.show(userNameView, adapter.getCount());
                }
            }
            HomePrefs.setPlayFirstOpenUserGuide(this, false);
        } catch (Exception e) {
        }
    }

    /**
     * Cached games are shown at once when the application has them, and the listener is registered
     * either way so later lists still arrive.
     */
    private void loadCachedGames() {
        List<ItemInfo> games = GameHomeApplication.getActivityGames(this);
        if (games != null) {
            handleGameList(games);
            GameHomeApplication.pauseGames(this);
        }
        GameHomeApplication.addGamesListener(this, this.gameListListener);
    }

    private void unregisterGameListListener() {
        GameHomeApplication.removeGamesListener(this, this.gameListListener);
    }

    @Override
    protected void onDestroy() {
        // Each registration made in onCreate and onStart is undone here.
        super.onDestroy();
        unregisterGameListListener();
        unregisterReceiver(this.selfReceiver);
        if (this.adapter != null)
            this.adapter.release(false);
        unregisterNotificationReceiver();
        unregisterFriendReceiver();
        unregisterCoinReceiver();
        GameHomeApplication.removeLoginListener(this, this.loginCallback);
        if (this.bubbleHelper != null)
            this.bubbleHelper.release();
    }

    /**
     * A non-empty list fills the adapter and is uploaded for a logged-in user. A null or empty
     * list shows the empty tip only when the header item is hidden. Afterwards any deferred
     * pendingOnLoad runs once, and when resumed the pending scroll is applied.
     */
    private void handleGameList(List<ItemInfo> gameList) {
        showContent();

        this.headerItem.saveGamesAsync(gameList);
        if ((gameList != null) && (gameList.size() > 0)) {
            hideEmptyTip();
            ReportStub.setCount(this, "ga", gameList.size());
            this.adapter.setItems(gameList);
            if (GameHomeApplication.isAccountLoggedIn(this))
                uploadVisibleGames();
            this.adapter.notifyDataSetChanged();
        } else {
            if (this.headerItem.isHidden())
                showEmptyTip();
            ReportStub.setCount(this, "ga", 0);
        }
        ReportStub.reset(this);
        if (this.pendingOnLoad != null) {
            this.pendingOnLoad.run();
            this.pendingOnLoad = null;
        }

        if (!this.isPaused)
            applyPendingPackage();
    }

    /**
     * Unlike handleGameList it neither calls showContent nor runs pendingOnLoad. A null list takes
     * the empty branch, while an empty list is still set on the adapter before the empty tip is
     * considered.
     */
    public void onGameListLoaded(List<ItemInfo> gameList) {
        this.headerItem.loadGamesAsync(gameList);
        if (gameList == null) {
            if (this.headerItem.isHidden())
                showEmptyTip();
            ReportStub.setCount(this, "ga", 0);
        } else {
            hideEmptyTip();
            ReportStub.setCount(this, "ga", gameList.size());
            this.adapter.setItems(gameList);
            if (GameHomeApplication.isAccountLoggedIn(this))
                uploadVisibleGames();
            this.adapter.notifyDataSetChanged();
            if ((gameList.size() <= 0) && (this.headerItem.isHidden()))
                showEmptyTip();
        }
        ReportStub.reset(this);
        if (!this.isPaused)
            applyPendingPackage();
    }

    private void showEmptyTip() {
        this.gamesList.setVisibility(View.GONE);
        this.blankTipView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyTip() {
        this.gamesList.setVisibility(View.VISIBLE);
        this.blankTipView.setVisibility(View.GONE);
    }

    /**
     * The header is added while the list has no adapter yet, since onCreate calls setAdapter only
     * after initViews; older ListView versions require that order.
     */
    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.game_list_header, null);
        this.headerItem = ((SocialGameItem) header.findViewById(R.id.container));
        this.gamesList.addHeaderView(header);
        this.headerItem.setOnClickListener(new TabPlayItemClickListener(this));
        this.headerItem.setListener(this);
    }

    final void openUserProfile() {
        String qid = AccountPrefs.getString2(this, "qid");
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("user_qid", qid);
        startActivity(intent);
    }

    /**
     * gamesList must be found before initHeader adds the header to it.
     */
    private void initViews() {
        this.gamesList = ((ListView) findViewById(R.id.games_list));
        initHeader();

        this.blankTipView = findViewById(R.id.blank_tip);

        findViewById(R.id.user_info_layout).setOnClickListener(new TabPlayLoginClickListener(this));
        this.coinCollector = new NumberRoller(this);
        this.redPointView = findViewById(R.id.RedPoint);
        this.redPointView.setVisibility(View.INVISIBLE);

        this.userNameView = ((TextView) findViewById(R.id.user_name));
        this.userNameView.setText(Html.fromHtml(getString(R.string.play_user_name_logout)));
        this.nicknameView = findViewById(R.id.set_nickname);
        this.moneyLayout = findViewById(R.id.money_layout);
        this.collectCoinLayout = findViewById(R.id.CollectCoinLayout);
        this.moneyLayout.setOnClickListener(new TabPlayCoinClickListener(this));
        this.logoutLayout = findViewById(R.id.logout_money_layut);
    }

    /**
     * While the parent reports an automatic login only a toast is shown; otherwise MainActivity
     * starts the work with the given flag and source tag.
     */
    private void loginAndCollect(boolean needsLogin, String source) {
        if (((MainActivity) getParent()).isAutoLoggedIn())
            CustomToast.show(this, R.string.error_msg_logining);
        else
            MainActivity.checkNetworkAndLoad(this, needsLogin, source);
    }

    @Override
    public String exitHighQuality() {
        return "play";
    }

    /**
     * Returns the layout resource used for this screen.
     */
    @Override
    protected int enterHighQuality() {
        return R.layout.activity_tab_play;
    }

    /**
     * Vibrates and opens the context menu for the item's label and package; returning true
     * consumes the press.
     */
    @Override
    public boolean onItemLongPress(View view, ItemInfo info) {
        VibrateUtils.vibrate2(this);
        this.popupMenu.show(this.gamesList, info.label, info.packageName);
        return true;
    }

    @Override
    public void onItemClick(View view, ItemInfo info) {
        // Only type 0 items are handled. The report tag is softId, falling back to packageName
        // when softId is empty.
        if (info.type == 0) {
            if (TextUtils.isEmpty(info.softId))
                ReportStub.setTag(this, info.packageName);
            else
                ReportStub.setTag(this, info.softId);
            info.resetDirty();
            cancelNotification(info);
            // An uninstalled game shows a toast and is checked again; an installed one becomes the
            // target of the next applyPendingPackage.
            if (!AppUtils.isPackageInstalled(this, info.packageName)) {
                CustomToast.show(this, getResources().getString(R.string.app_no_installed, info.label));
                GameDataUtils.checkGame(this, info.packageName, false);
            } else {
                this.pendingPackageName = info.packageName;
            }
        }
    }

    /**
     * The notification id is softId parsed as an integer; a non-numeric or null softId raises
     * NumberFormatException and nothing is cancelled.
     */
    private void cancelNotification(ItemInfo game) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            manager.cancel(Integer.valueOf(game.softId).intValue());
        } catch (NumberFormatException localNumberFormatException) {
        }
    }


    /**
     * Back returns false without calling the superclass, so this activity does not handle Back
     * itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemOpen(ItemInfo info) {
        Intent intent = new Intent(this, DetailActivity2.class);
        intent.putExtra(DetailActivity2.EXTRA_SOFT_ID, info.softId);
        intent.putExtra(DetailActivity2.EXTRA_NAME, info.label);
        intent.putExtra(DetailActivity2.EXTRA_PKG_NAME, info.packageName);
        intent.putExtra(DetailActivity2.EXTRA_FROM, "810107x");
        startActivity(intent);
    }

    @Override
    public void onItemInstall(ItemInfo info) {
        Intent intent = new Intent(this, DetailActivity2.class);
        intent.putExtra(DetailActivity2.EXTRA_SOFT_ID, info.softId);
        intent.putExtra(DetailActivity2.EXTRA_NAME, info.label);
        intent.putExtra(DetailActivity2.EXTRA_PKG_NAME, info.packageName);
        // Same extras as onItemOpen, plus the second sub tab index.
        intent.putExtra(DetailActivity2.EXTRA_SUB_TAB_INDEX, DetailActivity2.SECOND_TAB_INDEX);
        intent.putExtra(DetailActivity2.EXTRA_FROM, "810107x");
        startActivity(intent);
    }

    /**
     * Opens the friend list for this game, using the same source tag and softId keys as the web
     * screens.
     */
    @Override
    public void onItemUninstall(ItemInfo info) {
        Intent intent = new Intent(this, TopFriendListActivity.class);
        intent.putExtra("FriendListActivity_EXTRA_GAME_NAME", info.label);
        intent.putExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME", info.packageName);
        intent.putExtra("SimpleWebView.FROM", "810107x");
        intent.putExtra("SimpleWebView.SOFTID", info.softId);
        startActivity(intent);
    }

    @Override
    public void onItemShare(ItemInfo info) {
        // Opens the item's guideUrl in SimpleWebView, titled with the item label.
        Intent intent = new Intent(this, SimpleWebView.class);
        intent.putExtra("open_url", info.guideUrl);
        intent.putExtra("web_title", info.label);
        intent.putExtra("SimpleWebView.FROM", "810107x");
        intent.putExtra("SimpleWebView.SOFTID", info.softId);
        startActivity(intent);
    }

    @Override
    public void onItemDetail(ItemInfo info) {
        // Opens the item's bbsUrl in BBSActivity, titled with the item label.
        Intent intent = new Intent(this, BBSActivity.class);
        intent.putExtra("open_url", info.bbsUrl);
        intent.putExtra("web_title", info.label);
        intent.putExtra("SimpleWebView.FROM", "810107x");
        intent.putExtra("SimpleWebView.SOFTID", info.softId);
        startActivity(intent);
    }

    @Override
    public void onIndexSelected(int position) {
    }

    @Override
    public void showGameList() {
        hideEmptyTip();
    }

    @Override
    public void showEmptyState() {
        // The tip appears only when the adapter is missing or has no items, so a filled list stays
        // visible.
        if (isGameListEmpty()) {
            showEmptyTip();
        }
    }

    private boolean isGameListEmpty() {
        return adapter == null || adapter.getCount() <= 0;
    }
}
