/*
 * Hosts the friend-suggestion tab: a login tip, a header with invite and game-picker buttons, and
 * a list fed by two background loads. Game data comes from the application cache or the games
 * listener into showCachedFriends and refreshFriends. These keep the promoted items in
 * selectedItems and start LoadFriendsTask, whose ItemList replaces friendItems through applyGames.
 * Suggested friends come from FriendListTask, started by loadFriends with the current offset;
 * FriendListCallback fills the adapter and advances that offset. The login, account and games
 * listeners are registered in onInitView, initViews and loadFromCache, and all three are removed
 * in onReleaseView.
 */
package com.qihoo.gamehome.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.activity.friend.phonebook.InviteFriendsActivity;
import com.qihoo.gamehome.activity.friend.selectgame.GameParcelable;
import com.qihoo.gamehome.activity.friend.selectgame.GameSelectActivity;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.async.Status;
import com.qihoo.gamehome.model.DownloadTask;
import com.qihoo.gamehome.model.ItemList;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.supports.PTR.external.RefreshableListView;
import com.qihoo.gamehome.tabs.LoadingFragment;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendFragment extends LoadingFragment {
    SuggestedFriendAdapter adapter;
    List cachedItems;
    View emptyFooter;
    private View gameButton;
    private GamesListener gameListListener = new FriendItemsListener(this);
    private View headerView = null;
    private com.qihoo.gamehome.accountcenter.login.ResultListener accountListener = new FriendStateListener(this);
    private ResultListener friendListener = new FriendListCallback(this);
    private TextView errorText;
    /**
     * True until the first cache load reaches showCachedFriends. LoginStateListener uses it to
     * choose between loading from the cache and a full onRefresh after login.
     */
    boolean fromLocal = true;
    /**
     * Games from the last non-empty LoadFriendsTask result; startGameSelect reads it and casts
     * each entry to DownloadTask.
     */
    List friendItems = new ArrayList();
    /**
     * Set by FriendListCallback from FriendListTask's flag, which is true when a page was null or
     * had fewer than 5 entries.
     */
    boolean hasMore = false;
    ListView listView;
    private FriendListTask loadTask;
    private LoginListener loginListener = new LoginStateListener(this);
    View moreFooter;
    /**
     * Start index for the next suggestion page. FriendListCallback adds each page's size and
     * resets it to 0 on the last page; a login success also resets it.
     */
    int offset = 0;
    RefreshableListView refreshList;
    /**
     * Promoted items chosen by filterSelected; LoadFriendsTask sends their package names as
     * pnames.
     */
    List selectedItems = new ArrayList();
    View tipsLayout;
    TextView tipsText;
    private View txlButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_friend;
    }

    @Override
    protected void onRefresh() {
        // Reloads game data without the refresh flag, so LoadFriendsTask also sends device
        // parameters, and then fetches suggestions.
        loadFriendList(false);
        loadFriends();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        GameHomeApplication.addLoginListener(getHostActivity(), this.loginListener);
        initViews();
        // initViews must run before refreshState, which uses tipsLayout and the views created
        // there.
        refreshState();
    }

    /**
     * No network wins over every login state. When isAccountLoggedIn is true the tips hide and both cache
     * and server load. An auto-logged-in parent loads only the cache; otherwise the login tips
     * show. The parent must be a MainActivity.
     */
    private void refreshState() {
        if (!AppUtils.isNetworkAvailable(getHostActivity())) {
            showEmpty();
        } else if (GameHomeApplication.isAccountLoggedIn(getHostActivity())) {
            this.tipsLayout.setVisibility(View.GONE);
            loadFromCache();
            loadFriends();
        } else if (((MainActivity) getHostActivity()).isAutoLoggedIn()) {
            showLoading();
            loadFromCache();
        } else {
            showNoLoginTips();
        }
    }

    final void loadFriends() {
        if (!AppUtils.isNetworkAvailable(getHostActivity())) {
            // While the loading view is still visible the empty state replaces it.
            // Otherwise only a toast shows and the current list stays.
            if (this.loadingView.getVisibility() == View.VISIBLE) {
                showEmpty();
            } else {
                CustomToast.show(getHostActivity(), R.string.error_tips);
            }
        } else if (GameHomeApplication.isAccountLoggedIn(getHostActivity())) {
            // Only one suggestion request runs at a time: a new task starts only when none exists
            // or the previous one reports FINISHED. The offset is captured when the task is built.
            if (this.loadTask == null || this.loadTask.getStatus() == Status.FINISHED) {
                this.loadTask = new FriendListTask(this.offset, this.friendListener);
                this.loadTask.execute(new Void[0]);
            }
        } else {
            showNoLoginTips();
        }
    }

    final void loadFromCache() {
        List items = GameHomeApplication.getActivityGames(getHostActivity());
        // A null cache skips the immediate display, but the games listener is still registered, so
        // later loads arrive through FriendItemsListener.
        if (items != null) {
            showLoading();
            showCachedFriends(items);
        }
        GameHomeApplication.addGamesListener(getHostActivity(), this.gameListListener);
    }

    private void unregisterGameListener() {
        GameHomeApplication.removeGamesListener(getHostActivity(), this.gameListListener);
    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();
        GameHomeApplication.removeLoginListener(getHostActivity(), this.loginListener);
        unregisterGameListener();
        if (this.adapter != null) {
            this.adapter.release(true);
        }
        LoginManager.removeListener(this.accountListener);
    }

    void showCachedFriends(List items) {
        // Records that cache data has arrived, so a later login goes through onRefresh instead of
        // loadFromCache.
        this.fromLocal = false;
        filterSelected(items);
        loadFriendList(false);
    }

    void refreshFriends(List items) {
        filterSelected(items);
        loadFriendList(true);
    }

    private void filterSelected(List items) {
        // Rebuilt from scratch on every call, keeping only non-null items with isPromoted set. For
        // example, [A promoted, null, B not promoted] gives [A]; null or empty input leaves the
        // list empty.
        this.selectedItems.clear();
        if (items != null && items.size() > 0) {
            int N = items.size();
            for (int i = 0; i < N; i++) {
                ItemInfo item = (ItemInfo) items.get(i);
                if (item != null && item.isPromoted) {
                    this.selectedItems.add(item);
                }
            }
        }
    }

    void applyGames(ItemList list, boolean force) {
        // A null list, which LoadFriendsTask returns for an empty response, changes nothing. An
        // empty item list triggers refreshData; otherwise the items replace friendItems.
        if (list == null) {
        } else if (list.items == null || list.items.size() <= 0) {
            refreshData();
        } else {
            this.friendItems = list.items;
        }
    }

    void loadFriendList(boolean refresh) {
        // Each call starts a new LoadFriendsTask; unlike loadFriends, there is no check for one
        // that is already running.
        new LoadFriendsTask(this, refresh).execute(new Void[0]);
    }

    private void initViews() {
        this.emptyFooter = LayoutInflater.from(getHostActivity()).inflate(R.layout.add_friend_nodata_footer, null);
        this.errorText = (TextView) this.emptyFooter.findViewById(R.id.errorTv);
        this.refreshList = (RefreshableListView) findContentView(R.id.friend_list);
        this.refreshList.setDisableScrollingWhileRefreshing(false);
        this.refreshList.setOnRefreshListener(new FriendRefreshListener(this));
        this.listView = this.refreshList.getRefreshableView();
        // Pull-to-refresh starts disabled here, even though FriendRefreshListener was attached
        // just above.
        this.refreshList.setPullToRefreshEnabled(false);
        this.adapter = new SuggestedFriendAdapter(getHostActivity(), this.listView, 30, 0);
        this.headerView = View.inflate(getHostActivity(), R.layout.list_item_tab_friend_head, null);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        this.listView.addHeaderView(this.headerView);
        this.listView.setAdapter(this.adapter);
        this.txlButton = this.headerView.findViewById(R.id.sm_friend_from_txl);
        this.txlButton.setOnClickListener(new InviteClickListener(this));
        this.gameButton = this.headerView.findViewById(R.id.sm_friend_from_game);
        this.gameButton.setOnClickListener(new GameSelectClickListener(this));
        initTipsLayout();
        LoginManager.addListener(this.accountListener);
    }

    final void onInviteClick() {
        startInviteActivity();
    }

    private void startInviteActivity() {
        Intent intent = new Intent(this.activity, InviteFriendsActivity.class);
        // Passes this app's own package name, read from a string resource, as the game to invite
        // friends to.
        intent.putExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME", getString(R.string.app_package_name));
        this.activity.startActivity(intent);
    }

    void startGameSelect(int mFromOpen) {
        Intent intent = new Intent(getHostActivity(), GameSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_open", mFromOpen);
        // Only paused DownloadTask entries become GameParcelables. With friendItems null, the
        // bundle carries from_open but no game_list.
        if (this.friendItems != null) {
            ArrayList<GameParcelable> list = new ArrayList();
            for (int i = 0; i < this.friendItems.size(); i++) {
                DownloadTask duo = (DownloadTask) this.friendItems.get(i);
                if (duo != null && duo.paused) {
                    GameParcelable gameParcelable = new GameParcelable();
                    gameParcelable.gameName = duo.gameName;
                    gameParcelable.gamerCount = duo.gamerCount;
                    gameParcelable.smsText = duo.smsText;
                    gameParcelable.packageName = duo.packageName;
                    list.add(gameParcelable);
                }
            }
            bundle.putParcelableArrayList("game_list", list);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void refreshData() {
        new FriendListLoader(this).execute(new Void[0]);
    }

    /**
     * Parses the social-games JSON cached in GamePrefs. It returns null when nothing is cached or
     * when the JSON cannot be parsed, because the exception is swallowed.
     */
    public static List readCachedFriends(Context context) {
        List readFriendListFromJSON = null;
        String jsonString = GamePrefs.getSocialGamesCache(context);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                readFriendListFromJSON = ModelParser.parseSocialGames(new JSONObject(jsonString));
            } catch (JSONException e) {
            }
        }
        return readFriendListFromJSON;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 300 is handled before delegating to super; other codes pass straight
        // through.
        if (requestCode == 300) {
            onDeleteFriendResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onDeleteFriendResult(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            // Reloads games with refresh set only when the returned extras carry delete_friend as
            // true; a missing extra reads as false.
            if (extras != null && extras.getBoolean("delete_friend")) {
                loadFriendList(true);
            }
        }
    }

    public void initTipsLayout() {
        this.tipsLayout = findContentView(R.id.TipsLayout);
        this.tipsText = (TextView) this.tipsLayout.findViewById(R.id.Tips);
        this.tipsText.setText(Html.fromHtml(getString(R.string.add_friends_no_loging)));
        // Tapping the tip starts login through LoginClickListener.
        this.tipsLayout.setOnClickListener(new LoginClickListener(this));
    }

    final void showNoLoginTips() {
        // The tip text is reset here, so the logging-in text set by LoginClickListener is replaced
        // whenever the tip is shown again.
        this.tipsText.setText(Html.fromHtml(getString(R.string.add_friends_no_loging)));
        this.tipsLayout.setVisibility(View.VISIBLE);
    }
}
