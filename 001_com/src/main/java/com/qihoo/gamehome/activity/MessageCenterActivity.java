/*
 * Runs the message-center tab page. It pages message records from a loader into a list adapter,
 * counts how many are shown, and switches the page among loading, retry, empty, login-prompt and
 * list states. onRefresh uses the login state and the parent tab activity to choose between the
 * login prompt and a load, and refreshMessages loads only when the network is up. A refresh starts
 * at offset 0 and resets the list; loading more starts at messageCount. onCreate registers a state
 * listener that onDestroy removes.
 */
package com.qihoo.gamehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountHelper;
import com.qihoo.gamehome.activity.detail.DetailActivity;
import com.qihoo.gamehome.ActivityStateListener;
import com.qihoo.gamehome.adapter.MessageListAdapter;
import com.qihoo.gamehome.message.MessageDeleter;
import com.qihoo.gamehome.message.MessagePageLoader;
import com.qihoo.gamehome.provider.message.MessageInfo;
import com.qihoo.gamehome.provider.message.MessageDbHelper;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.ui.OnPageSelectedListener;
import com.qihoo.gamehome.ui.OnRefreshListener;
import com.qihoo.gamehome.ui.OnlineLoadingView;
import com.qihoo.gamehome.ui.TextView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

public class MessageCenterActivity extends AbsCustomTitleActivity implements OnPageSelectedListener, OnRefreshListener {
    /** 加载状态页面 */
    private final int STATE_LOADING = 1;
    /** 加载按钮样式 */
    private final int CODE_LOADING = 11;
    
    /** 加载按钮样式 */
    private final int CODE_RETRY = 12;
    /** 空页面 */
    private final int STATE_EMPTY = 2;
    /** 消息列表页 */
    private final int STATE_LIST = 3;
    /** 未登录页面 */
    private final int STATE_LOGIN = 4;
    

    /** 标记个Footerview是否已经移除掉了 */
    boolean footerRemoved = false;
    /** 列表尾部视图 */
    private View footerView = null;
    
    /** 当前已加载的消息数量 */
    int messageCount = 0;
    

    /**
     * Created in initViews; it is paused in onPause and released in onDestroy.
     */
    MessageListAdapter adapter = null;    
    
    /**
     * tipsLayout and tipsText carry the empty and login prompts, while loadingView,
     * loadingContainer and retryView make up the loading page; showState toggles all of them.
     */
    private View tipsLayout;
    private TextView tipsText;
    private View loadingContainer;
    private View retryView;
    private OnlineLoadingView loadingView;    
    /** 消息列表控件 */
    private ListView messageListView;    
    
    /** 消息列表 handler */
    private MessageHandler messageHandler = new MessageHandler(this);
    
    /** 是否第一次进入 */
    private boolean firstResume = true;
    
    /**
     * Static forwarders to private methods, so code holding only an activity reference can change
     * the page state, open a message, append results, refresh or post a refresh message.
     */
    static void access$100(MessageCenterActivity activity, int state, int code) {
        activity.showState(state, code);
    }

    static void access$200(MessageCenterActivity activity, MessageInfo message) {
        activity.openMessage(message);
    }

    static void access$300(MessageCenterActivity activity, List list, boolean isRefresh) {
        activity.appendMessages(list, isRefresh);
    }

    static void access$400(MessageCenterActivity activity, boolean isRefresh) {
        activity.refreshMessages(isRefresh);
    }

    static void access$700(MessageCenterActivity activity, boolean isVisibleToCurrentPage, boolean isLoadMore) {
        activity.sendRefreshMessage(isVisibleToCurrentPage, isLoadMore);
    }
    
    @SuppressLint("NewApi")
    public void markMessagesRead(Intent intent) {
        // Clears the stored unread count for the signed-in account, keyed by its qid as an
        // integer, then broadcasts that messages were cleared; with an empty qid nothing happens.
        String qid = AccountHelper.getAccountInfo(getApplicationContext(), "qid").trim();
        if (!TextUtils.isEmpty(qid)) {
            MessageDbHelper.clearUnreadCount(this, Integer.valueOf(qid));
            //通知消息已清除
            sendBroadcast(new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard"));
        }
    }    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setCustomTitleEnabled(false);
        super.onCreate(savedInstanceState);        
        
        footerRemoved = false;
        
        initViews();        
        
        // connectionListener comes from a field initializer, so it already exists here; the same
        // instance is unregistered in onDestroy.
        GameHomeApplication.registerStateListener(this, connectionListener);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        GameHomeApplication.unregisterStateListener(this, connectionListener);
        
        if (adapter != null)
            adapter.release(true);    
    }

    @Override
    protected void onResume() {
        super.onResume();        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        if (adapter != null) 
            adapter.pause();
    }    
    
    
    private boolean isMainTabSelected() {
        // The parent is cast to MainActivity, so this page must be hosted as a tab of that
        // activity.
        MainActivity m = (MainActivity) getParent();
        return m.isMessageTabSelected();        
    }  
    
    private void refreshMessages(boolean isRefresh) {
        // Offline, a first load (isRefresh false) switches to the retry page, while an offline
        // refresh leaves whatever is on screen.
        if (AppUtils.isNetworkAvailable(this)) {
            loadMessages(isRefresh);
            // The unread count is cleared as soon as a load starts, not when it finishes.
            markMessagesRead(getIntent());
        } else {
            if (!isRefresh)
                showState(STATE_LOADING, CODE_RETRY);
        }        
    }
    
    /**
     * 给列表加padding
     */
    private void addHeaderPadding() {
        // A blank header as tall as list_padding_top_height pads the top of the list; width -1 is
        // MATCH_PARENT.
        View header = new View(this);
        header.setLayoutParams(new ListView.LayoutParams(-1, getResources()
                .getDimensionPixelSize(R.dimen.list_padding_top_height)));
        messageListView.addHeaderView(header); 
    }    
    
    /**
     * 初始化控件 
     */
    private void initViews() {
        loadingView = (OnlineLoadingView) findViewById(R.id.online_loading_view);
        loadingView.findViews();        
        
        loadingContainer = findViewById(R.id.online_loading);
        retryView = findViewById(R.id.gbox_comment_retry);        
        
        tipsLayout = findViewById(R.id.TipsLayout);
        tipsText = (TextView) findViewById(R.id.Tips);
        
        // 配置消息列表
        messageListView = (ListView) findViewById(R.id.MessageListView);        
        // The header and footer are attached before setAdapter, which ListView requires on older
        // platform versions.
        addHeaderPadding();
        adapter = new MessageListAdapter(MessageCenterActivity.this, messageListView, 100);
        adapter.setHandler(messageHandler);
        
        // The footer holds the progress and retry views that updateFooter toggles; addFooter adds
        // it hidden.
        footerView = View.inflate(MessageCenterActivity.this, R.layout.refresh_message_center_list, null);
        addFooter();
        
        messageListView.setAdapter(adapter);
        messageListView.setOnScrollListener(new MessageScrollListener(this, adapter));        
        
        // There are two retry targets: the footer button below loaded items, and retryView on the
        // full-page retry state.
        footerView.findViewById(R.id.RetryBtn).setOnClickListener(new FooterRetryClickListener(this));        
        
        retryView.setOnClickListener(new RetryClickListener(this));        
    }    
    
    /**
     * 发送刷新消息
     */
    private void sendRefreshMessage(boolean isVisibleToCurrentPage, boolean isLoadMore) {        
        if (null != messageHandler) {
            // Encodes the flags as 1/0 in arg1 and arg2 under what 1; for example, visible and not
            // loading more gives arg1 1 and arg2 0.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = isVisibleToCurrentPage ? 1 : 0;
            msg.arg2 = isLoadMore ? 1 : 0;
            messageHandler.sendMessage(msg);            
        }        
    }
    
    final void updateFooter(boolean visible, boolean showLoading) {
        // The footer changes only once at least one message is shown. If footerRemoved is set, it
        // is taken off the list. Otherwise visible shows either the spinner (showLoading true) or
        // the retry view, never both, and not visible hides the whole footer.
        if (footerView != null && messageCount > 0 && messageListView != null) {
            if (footerRemoved)  {
                messageListView.removeFooterView(footerView);
            } else if (visible) {
                footerView.setVisibility(View.VISIBLE);                
                View loading = footerView.findViewById(R.id.RefreshProgress);
                View retry = footerView.findViewById(R.id.RefreshRetry);
                
                loading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
                retry.setVisibility(showLoading ? View.GONE : View.VISIBLE);
                
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 显示页面状态
     */
    private void showState(int state, int code) {
        // Returns early until initViews has found the views. Every call first hides the loading
        // view and tips and drops the tips click listener, then shows only what the state needs;
        // code matters only for STATE_LOADING.
        if (loadingView == null || tipsLayout == null || loadingContainer == null || retryView == null)
            return;
        
        loadingView.setVisibility(View.INVISIBLE);
        tipsLayout.setVisibility(View.INVISIBLE);
        tipsLayout.setOnClickListener(null);
        loadingView.hideLoading();
        
        switch (state) {
            case STATE_LOADING:
                // Example: (STATE_LOADING, CODE_RETRY) leaves the spinner off, hides
                // loadingContainer, shows retryView and makes loadingView visible again; any other
                // code hides both.
                if (code == CODE_LOADING)
                    loadingView.showLoading();
                
                loadingContainer.setVisibility(code == CODE_LOADING ? View.VISIBLE : View.INVISIBLE);
                retryView.setVisibility(code == CODE_RETRY ? View.VISIBLE : View.INVISIBLE);
                
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setTextOptimized(R.string.msg_no_msg);
                break;
            case STATE_LOGIN:
                tipsLayout.setVisibility(View.VISIBLE);
                // This click listener is dropped again at the top of the next showState call.
                tipsLayout.setOnClickListener(new LoginTipsClickListener(this));
                tipsText.setTextOptimized(Html.fromHtml(getString(R.string.msg_center_no_loging)));
                break;
            case STATE_LIST:
                // The list is only shown here; resetList hides it, so after a refresh it stays
                // hidden until a call with STATE_LIST.
                messageListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }        
    }    
    
    private void addFooter() {
        // Adds the footer only when the list has none, so calling this again after resetList
        // doesn't stack duplicates.
        if (messageListView.getFooterViewsCount() <= 0) {
            footerView.setVisibility(View.GONE);
            messageListView.addFooterView(footerView);            
        }        
    }
    
    /**
     * 重置列表
     */
    final void resetList() {
        // Puts the list back to empty before a refresh fills it again. The counter goes to 0, so
        // updateFooter and the next offset start over; then the list is hidden, the adapter
        // cleared, the footer re-added if missing and the adapter set again.
        footerRemoved = false;
        messageCount = 0;
        messageListView.setVisibility(View.GONE);        
        adapter.clear(true);        
        addFooter();
        messageListView.setAdapter(adapter);
    }
    
    /**
     * 加载消息列表
     */
    final void loadMessages(final boolean isRefresh) {
        // With 20 messages loaded, the next page starts at 20; a refresh reads from 0. The
        // full-page spinner appears only when nothing is loaded yet, so paging keeps the list
        // visible.
        int startPosition = isRefresh ? 0 : messageCount;
        if (messageCount <= 0) 
            showState(STATE_LOADING, CODE_LOADING);        
        
        MessagePageLoader loader = new MessagePageLoader(this);
        loader.setStartPosition(startPosition);        
        loader.load(new MessageLoadCallback(this, isRefresh));
    }
    
    /**
     * 添加到控件中
     *
     * @param  list    消息列表
     */
    private void appendMessages(List list, boolean isRefresh) {
        // A null or empty result returns before resetList, so a refresh that brings nothing keeps
        // the old messages on screen.
        if (list == null || list.size() <= 0 || adapter == null)
            return;        
        
        if (isRefresh)
            resetList();
        
        for (int i = 0 ; i < list.size(); i++) {
            MessageInfo message = (MessageInfo) list.get(i);
            // Null entries are skipped and not counted, so messageCount matches the items given to
            // the adapter; three non-null messages raise it by 3.
            if (message == null)
                continue;            
            
            // Each message is copied and keyed by its msgId before it reaches the adapter.
            MessageInfo item = new MessageInfo(message);
            // 修改 key
            item.key = item.msgId;
            adapter.addItem(item);
            messageCount++;                            
        }        
    }    
    
    /**
     * 一键清空全部消息
     */
    public void onDeleteMessage(View v) {
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setTitleAndMessage(getString(R.string.msg_center_delete_msg_title), getString(R.string.msg_center_delete_msg));
        dlg.showCancelButton();
        // Deletion starts only from the positive button's listener.
        dlg.setPositiveButton(getString(R.string.about_dialog_ok), new DeleteConfirmClickListener(this));        
        dlg.show();
    }
    
    /**
     * 打开消息详情
     */
    private void openMessage(MessageInfo message) {
        if (message == null)
            return;        
        
        // An installed game is launched directly; otherwise its detail page opens.
        if (AppUtils.isPackageInstalled(this, message.packageName)) {
            AppUtils.launchApp(this, message.packageName);
        } else {
            openDetail(message);
        }        
    }
    
    /**
     * 打开详情页
     */
    private void openDetail(MessageInfo message) {
        Intent intent = new Intent(this, DetailActivity.class);                
        
        Bundle arguments = new Bundle();
        // These keys are the ones DetailActivity.onCreate reads: source tag, stat index -1, soft
        // id as a string, app name and package.
        arguments.putString("intent_src", "50");
        arguments.putInt("statIndexKey", -1);
        arguments.putString(DetailActivity.EXTRA_SOFT_ID, String.valueOf(message.softId));
        arguments.putString(DetailActivity.EXTRA_NAME, message.appName);
        arguments.putString(DetailActivity.EXTRA_PKG_NAME, message.packageName);
        intent.putExtras(arguments);        
        
        startActivity(intent);        
    }   
    
    /**
     * 清除消息
     */
    final void clearAllMessages() {
        // Offline, only a toast is shown and no delete request is made.
        if (!AppUtils.isNetworkAvailable(this)) {
            CustomToast.show(this, R.string.error_tips);
            return;
        }        
        
        MessageDeleter deleter = new MessageDeleter(this);        
        deleter.deleteAll(new MessageDeleteCallback(this));
    }
    
    @Override
    protected int enterHighQuality() {
        return R.layout.activity_message_center;
    }    
    
    @Override
    public void onPageSelected(int position) {
        // Reloads from the start only while the message tab is the parent's selected tab.
        if (isMainTabSelected()) {
            refreshMessages(true);
        }        
    }    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is reported as unhandled without reaching super.onKeyDown, so this page never
            // acts on it itself.
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onRefresh() {
        // Logged out, the page shows a spinner while the parent is mid-login, or else the login
        // prompt with code 0.
        if (GameHomeApplication.isLoggedIn(this)) {
            loadIfNeeded();
        } else {
            MainActivity tabActivity = (MainActivity) getParent();
            if (tabActivity.isLoggingIn()) {
                showState(STATE_LOADING, CODE_LOADING);
            } else {
                showState(STATE_LOGIN, 0);
            }
        }
        
    }
    
    private void loadIfNeeded() {
        // The first call loads at offset messageCount (0 on a fresh page) without resetting; later
        // calls reload from 0, and only while the message tab is selected.
        if (firstResume) {
            refreshMessages(false);
            firstResume = false;            
        } else if (isMainTabSelected()) {
            refreshMessages(true);    
        }        
    }    
    
    private ActivityStateListener connectionListener = new StateListener(this);    
}
