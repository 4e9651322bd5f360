/*
 * Shows the ranking of the user's friends for one game, twenty rows per page, with an
 * endless-scroll footer, a not-logged-in prompt and a share button in the title. onCreate reads
 * the Intent and builds the list and footer, then either shows the login prompt or starts the
 * first fetch. Login callbacks, account results, scroll events and the retry button all lead to
 * fetchFriends through refreshData, loadData or loadNextPage. fetchFriends runs a LoadFriendsTask,
 * which calls back into appendFriends, reload, updateFooter and the show methods. The loading,
 * nextStart and noMoreData fields are shared with that task and the listeners, and loading allows
 * only one fetch at a time.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.accountcenter.login.ResultListener;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.List;

public class TopFriendListActivity extends AbsOnlineActivity {

    private ListView listView;
    private FriendListAdapter adapter;
    /**
     * from and softId are source values taken from the Intent and sent only with first-page
     * requests.
     */
    String from;
    String softId;
    String gamePackageName;
    String gameName;
    /**
     * 1-based start offset of the next page. appendFriends sets it to the adapter's item count
     * plus one, and a first-page request resets it to 1.
     */
    int nextStart = 1;
    private View notLoginView;
    private View footerView;
    private Button shareButton = null;
    /**
     * True from fetchFriends until LoadFriendsTask finishes; while it is set, further fetches are
     * ignored.
     */
    boolean loading = false;
    /**
     * Set once a page reports a total below 20. After that the footer is removed and scrolling
     * loads nothing more, until refreshData clears it and puts the footer back.
     */
    boolean noMoreData;
    private Handler handler = new FriendListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(savedInstanceState);

        // 取出intent中的参数
        readIntent();
        // 初始化对象和事件
        initViews();

        setTitle(gameName);

        // Must run after initViews, because it touches notLoginView and the list footer.
        checkLogin();

        // callback comes from a field initializer, so it already exists here even though it is
        // declared further down.
        GameHomeApplication.addLoginListener(this, callback);
    }


    @Override
    protected void loadData() {
        // 初始化页面数据
        fetchFriends(false);
    }

    /**
     * 加载完成后，重新显示一些东西
     */
    protected void reload() {
        // Adds the share button to the title only once; later calls find shareButton already set
        // and do nothing.
        if (shareButton == null) {
            View shareView = this.getLayoutInflater().inflate(R.layout.include_share, null);

            if (shareView != null) {
                shareButton = (Button) shareView.findViewById(R.id.SFL_ShareBtn);

                shareButton.setOnClickListener(new ShareClickListener(this));

                addTitleWidget(shareView);
            }
        }
    }

    private void checkLogin() {
        // When logged out, only the login prompt is shown, and no fetch starts until a login
        // callback calls refreshData.
        if (!GameHomeApplication.isAccountLoggedIn(this)) {

            notLoginView.setVisibility(View.VISIBLE);

        } else {

            refreshData();

        }
    }

    /**
     * Restarts from page one: clears noMoreData and puts the footer back if an earlier end of data
     * removed it. nextStart is reset inside the task, and the fetch is skipped if one is already
     * running.
     */
    final void refreshData() {
        notLoginView.setVisibility(View.GONE);
        noMoreData = false;
        if (footerView != null && listView != null && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }

        // Without a network no task starts and loading stays false, so a later attempt can still
        // proceed.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            fetchFriends(false);
            showLoadingView();
        }
    }

    final void openLogin() {
        GameHomeApplication.startLoginWithFlags(this, false, true, "mpc_yxhezi_and_center_7", false);
    }

    private LoginListener callback = new FriendListCallback(this);

    @Override
    protected void onDestroy() {
        // Releases the adapter and unregisters both listeners added in initViews and onCreate, so
        // they stop calling into this finished activity.
        super.onDestroy();
        if (adapter != null) {
            adapter.release(true);
        }
        LoginManager.removeListener(accountListener);
        GameHomeApplication.removeLoginListener(this, callback);
    }

    private ResultListener accountListener = new AccountListener(this);

    /**
     * 读取intent中传进来的参数
     */
    private void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            // Each extra is null when absent; gameName also becomes the screen title.
            gameName = data.getStringExtra("FriendListActivity_EXTRA_GAME_NAME");
            gamePackageName = data.getStringExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME");
            from = data.getStringExtra("SimpleWebView.FROM");
            softId = data.getStringExtra("SimpleWebView.SOFTID");
        }
    }

    private void initViews() {

        // 未登录的视图
        notLoginView = findViewById(R.id.not_login_layout);
        notLoginView.setOnClickListener(new LoginClickListener(this));

        // 初始化列表
        listView = (ListView) findViewById(R.id.list);

        // 初始化适配器
        adapter = new FriendListAdapter(this, listView, 100);

        // The footer is added before setAdapter, which older ListView versions require.
        initFooter();

        // 绑定适配器
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new EndlessScrollListener(this, adapter));

        // Removed again in onDestroy.
        LoginManager.addListener(accountListener);
    }

    // 设置底部视图
    private void initFooter() {
        footerView = View.inflate(this, R.layout.refresh, null);
        listView.addFooterView(footerView);
        footerView.findViewById(R.id.RetryBtn).setOnClickListener(new RetryClickListener(this));

        // At this point nextStart is 1, so this call returns at once and the footer keeps its
        // layout default.
        updateFooter(false, false);
    }

    // 更新数据加载状态显示
    void updateFooter(boolean show, boolean showLoading) {
        // Nothing changes before the first page has moved nextStart past 1, or before the views
        // exist.
        if (footerView == null || nextStart <= 1 || listView == null) {
            return;
        }
        // Once the last page is in, the footer is removed through the handler rather than toggled,
        // so noMoreData takes priority over the show flags.
        if (noMoreData && handler != null) {
            handler.sendEmptyMessage(1);
        } else {
            // show with showLoading gives the progress row, show without showLoading gives the
            // retry row, and show false hides the whole footer.
            if (show) {
                footerView.setVisibility(View.VISIBLE);
                View pro = footerView.findViewById(R.id.RefreshProgress);
                View retry = footerView.findViewById(R.id.RefreshRetry);
                pro.setVisibility(showLoading ? View.VISIBLE : View.GONE);
                retry.setVisibility(showLoading ? View.GONE : View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载下一页
     */
    final void loadNextPage() {
        // Shows the progress footer and fetches the next page, but only when no fetch is running.
        if (!loading) {
            updateFooter(true, true);
            fetchFriends(true);
        }
    }

    /**
     * 移除底部视图
     */
    final void removeFooter() {
        // refreshData reverses this removal by re-adding the footer when the list has none.
        if (footerView == null || listView == null)
            return;
        listView.removeFooterView(footerView);
    }

    private void fetchFriends(boolean loadMore) {
        // Drops the call while a task is running, whether that task is for a first page or a next
        // page.
        if (loading) {
            return;
        }

        // Set here, before the task is queued, so a second call right after this one is skipped.
        loading = true;
        new LoadFriendsTask(this, loadMore).execute(new Void[0]);
    }

    void appendFriends(List models, boolean loadMore) {
        if (models != null) {
            // Ranks are numbered from the current nextStart: with nextStart 21 and 20 rows, ranks
            // 21 to 40 are assigned. Null entries keep their slot but get no rank.
            for (int i = 0; i < models.size(); i++) {
                Notice notice = (Notice) models.get(i);
                if (notice != null) {
                    notice.count2 = nextStart + i;
                }
            }
            if (loadMore) {
                adapter.addItems(models);
            } else {
                adapter.setItems(models);
            }
            // Derived from the adapter count rather than the page size: after replacing the list
            // with 20 rows it becomes 21, and after appending 15 more it becomes 36.
            nextStart = adapter.getCount() + 1;

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_top_friend_list;
    }
}
