/*
 * Fragment screen that lists the signed-in user's friends grouped by initial letter and lets the
 * user delete several at once. onInitView wires views, listeners and a broadcast receiver. refresh
 * then checks network and login and requests the list, which FriendListCallback parses, groups
 * with sortAndGroup and hands to the adapter. Manage mode, flipped only by toggleManage, swaps the
 * manager bar for a delete bar; confirmDelete passes the marked friends to FriendDeleter, and
 * onDeleteResult tidies the list afterwards. The helper listeners reach back through
 * package-visible fields and the shared FriendHandler, whose message codes route work onto the
 * handler's thread.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.accountcenter.login.ResultListener;
import com.qihoo.gamehome.activity.friend.deletefriend.FriendDeleter;
import com.qihoo.gamehome.activity.friend.deletefriend.OnDeleteResultListener;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.tabs.LoadingFragment;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FriendManagerActivity extends LoadingFragment implements OnDeleteResultListener {

    /**
     * Created with the fragment and shared with the adapter, the receiver and HideHintTask. See
     * FriendHandler for the codes it handles.
     */
    Handler handler = new FriendHandler(this);
    private String appKey = "";
    FriendManagerAdapter adapter;
    ListView listView;
    private View managerLayout;
    private View deleteLayout;
    private Button managerButton;
    private Button deleteButton;
    private Button cancelButton;
    private View tipsLayout;
    private TextView tipsText;
    private View noDataView;
    private TextView hintText;
    /**
     * Set once the user drags the list. showHint displays a letter only while this is true, and
     * resetHint clears it.
     */
    boolean scrolling = false;
    /**
     * True while the delete bar and adapter edit mode are on. Only toggleManage changes it.
     */
    private boolean managing = false;
    /**
     * True from confirmDelete until onDeleteResult. While set, it blocks toggleManage,
     * showDeleteDialog and a second confirmDelete.
     */
    private boolean deleting = false;
    /**
     * Holds the last grouped list given to the adapter. removeEmptyHeaders reassigns it to the
     * adapter's items.
     */
    List friends = null;
    /**
     * Allows only one pending HideHintTask at a time: showHint clears it when posting the task,
     * and handler message 2 sets it again.
     */
    boolean hintPending = true;
    /**
     * Built on first use in showDeleteDialog and reused after that.
     */
    private ConfirmDialog confirmDialog = null;
    private LoginListener loginListener = new LoginStateHandler(this);
    private ResultListener friendDataListener = new FriendDataListener(this);
    private BroadcastReceiver receiver = new FriendBroadcastReceiver(this);

    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        AppUtils.applyImmersiveWindow(activity.getWindow());
        super.onInitView(savedInstanceState);

        // Must be set before refresh runs, because loadFriends builds its request intent from
        // appKey.
        appKey = activity.getString(R.string.app_key);
        GameHomeApplication.addLoginListener(activity, loginListener);

        initList();
        initButtons();
        // Must run before showHint and refresh: it creates tipsText, which setTipText dereferences
        // without a null check, and tipsLayout, which showLoginTips needs.
        refreshData();

        showHint(null);
        refresh();

        // Registered last. onReleaseView removes it together with the login and data listeners.
        registerReceiver();
    }

    /**
     * 初始化登录提示区域
     */
    public void refreshData() {
        tipsLayout = findContentView(R.id.TipsLayout);
        // The tip starts hidden. showLoginTips(true) reveals it when no account is signed in.
        tipsLayout.setVisibility(View.GONE);
        tipsText = (TextView) tipsLayout.findViewById(R.id.Tips);
        setTipText(R.string.social_activity_no_loging);
        // Tapping the tip starts a login through TipsClickListener.
        tipsLayout.setOnClickListener(new TipsClickListener(this));
    }

    private void initList() {
        listView = (ListView) findContentView(R.id.listview);
        listView.setFastScrollEnabled(true);
        // ScrollListener drives the floating index-letter hint shown in hintText.
        listView.setOnScrollListener(new ScrollListener(this));

        adapter = new FriendManagerAdapter(activity, handler, listView, 100);
        listView.setAdapter(adapter);

        hintText = (TextView) findContentView(R.id.PY);
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so showing it later
        // does not shift other views.
        hintText.setVisibility(View.INVISIBLE);

        noDataView = findContentView(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);

        // Paired with removeListener in onReleaseView. Each LoginManager result triggers refresh.
        LoginManager.addListener(friendDataListener);
    }

    private void initButtons() {
        managerLayout = findContentView(R.id.manager_layout);
        deleteLayout = findContentView(R.id.manager_delete_layout);
        // Outside manage mode the manager bar shows and the delete bar is hidden; toggleManage
        // swaps the two.
        managerLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);

        managerButton = (Button) findContentView(R.id.friendmgrbutton);
        managerButton.setOnClickListener(new ManagerClickListener(this));

        deleteButton = (Button) findContentView(R.id.delete_friend_button);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        cancelButton = (Button) findContentView(R.id.cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * With no network, only the error view is shown. Otherwise isAccountLoggedIn() decides: true loads
     * the list, false shows the login tip.
     */
    final void refresh() {
        if (!AppUtils.isNetworkAvailable(activity)) {
            showEmpty();
            findContentView(R.id.manager_base_layout).setVisibility(View.GONE);
        } else {
            findContentView(R.id.manager_base_layout).setVisibility(View.VISIBLE);
            if (GameHomeApplication.isAccountLoggedIn(activity)) {
                showLoginTips(false);
                // A reload leaves manage mode and disables the manager button. updateEmptyState
                // enables the button again once a non-empty list arrives.
                if (managing) {
                    toggleManage();
                    if (null != managerButton) {
                        managerButton.setEnabled(false);
                    }
                }

                resetHint();
                setLoadingTip(getString(R.string.invite_contact_loading_tip));
                showLoading();
                loadFriends();
            } else {
                showLoginTips(true);
            }
        }

    }

    /**
     * 加载好友
     */
    private void loadFriends() {
        // When createListIntent returns null, no request is sent. Otherwise FriendListCallback
        // receives the JSON reply.
        final Intent intent = LoginManager.createListIntent(appKey);
        if (intent != null) {
            Matrix.execute(activity, intent, new FriendListCallback(this));
        }
    }

    final void onLoadError() {
        // Shared failure path for FriendListCallback. It empties the adapter, shows the empty view
        // and shows an error toast.
        clearList();
        showEmpty();
        CustomToast.show(activity, R.string.error_tips);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将列表数据按首字母分组
     */
    public static List sortAndGroup(List fls) {
        // Returns null for a null or empty input, or when every entry is null. Otherwise the
        // result is a sequence of header rows, each a new Friend with selected = true and an
        // upper-case indexLetter, followed by that header's friends: A to Z first, then one #
        // group. The input is consumed: letter and digit matches are removed from fls, and every
        // placed friend has its indexLetter rewritten.
        List<Friend> friends = null;
        if (fls != null && fls.size() > 0) {
            final String alphabet = "abcdefghijklmnopqrstuvwxyz";
            final String upperAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            final String number = "0123456789";

            // 当前分组是否已添加标题
            boolean isFound;

            // Example: [ann 'a', Bob 'B', x '3', y ''] gives [A, ann, B, Bob, #, x, y]. y gets '#'
            // here; the letter pass matches ann and Bob regardless of case; the digit pass opens
            // the # header for x; y then joins that group in the remainder pass without a second
            // header.
            for (int k = 0; k < fls.size(); k++) {
                Friend friend = (Friend) fls.get(k);
                // '#' matches no letter or digit, so these friends always end up in the final
                // group.
                if (friend != null && TextUtils.isEmpty(friend.indexLetter)) {
                    friend.indexLetter = "#";
                }
            }

            // 按照字母表顺序分组 GroupA，B，C，D，E .... to Z
            for (int loop = 0; loop < alphabet.length(); loop++) {// 固定遍历26次
                final String onLSLetter = String.valueOf(alphabet.charAt(loop));
                final String onUSLetter = String.valueOf(upperAlphabet.charAt(loop));

                isFound = false;
                for (int k = 0; k < fls.size(); k++) {
                    Friend friend = (Friend) fls.get(k);
                    if (friend != null && !TextUtils.isEmpty(friend.indexLetter)) {
                        if (onLSLetter.equals(friend.indexLetter) || onUSLetter.equals(friend.indexLetter)) {
                            if (null == friends) {
                                friends = new ArrayList<>();
                            }
                            if (!isFound) {
                                isFound = true;
                                Friend group = new Friend();
                                group.selected = true;
                                group.indexLetter = onUSLetter;
                                friends.add(group);
                            }

                            friend.indexLetter = onUSLetter;
                            friends.add(friend);
                            // Stepping k back after removing the match keeps the element that slid
                            // into slot k from being skipped.
                            fls.remove(k);
                            k--;
                        }
                    }
                }
            }

            // 按照数字分组GroupNumber ==> 放到最后
            isFound = false;
            for (int loop = 0; loop < number.length(); loop++) {// 固定遍历10次
                final String onNumber = String.valueOf(number.charAt(loop));

                for (int k = 0; k < fls.size(); k++) {
                    Friend friend = (Friend) fls.get(k);
                    if (friend != null && !TextUtils.isEmpty(friend.indexLetter)) {
                        if (onNumber.equals(friend.indexLetter)) {
                            if (null == friends) {
                                friends = new ArrayList<>();
                            }
                            if (!isFound) {
                                isFound = true;
                                Friend group = new Friend();
                                group.selected = true;
                                group.indexLetter = "#";
                                friends.add(group);
                            }

                            friend.indexLetter = "#";
                            friends.add(friend);
                            fls.remove(k);
                            k--;
                        }
                    }
                }
            }

            // 其余好友并入#分组
            if (fls.size() > 0) {
                for (int k = 0; k < fls.size(); k++) {
                    Friend friend = (Friend) fls.get(k);
                    if (null != friend) {
                        if (null == friends) {
                            friends = new ArrayList<>();
                        }
                        if (!isFound) {
                            isFound = true;
                            Friend group = new Friend();
                            group.selected = true;
                            group.indexLetter = "#";
                            friends.add(group);
                        }

                        friend.indexLetter = "#";
                        friends.add(friend);
                    }
                }
            }
        }
        return friends;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_manager;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While in manage mode, Back only leaves manage mode and is not passed on to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && managing) {
            toggleManage();
            handled = true;

        } else {
            handled = super.onKeyEvent(keyCode, event);
        }
        return handled;
    }

    final void toggleManage() {
        resetHint();
        // Ignored while a deletion runs, so the bars and edit mode cannot change under
        // FriendDeleter. deleteLayout is set together with managerLayout in initButtons.
        if (null != adapter && null != managerLayout && !deleting) {
            managing = !managing;
            adapter.setEditMode(managing);
            managerLayout.setVisibility(managing ? View.GONE : View.VISIBLE);
            deleteLayout.setVisibility(managing ? View.VISIBLE : View.GONE);

            // Recomputes the delete button state for the new mode.
            updateDeleteButton();
        }
    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();
        // Undoes the registrations made in onInitView and initList.
        unregisterReceiver();
        GameHomeApplication.removeLoginListener(activity, loginListener);
        if (null != adapter) {
            adapter.release(true);
        }
        LoginManager.removeListener(friendDataListener);
    }

    @Override
    protected void onRefresh() {
        refresh();
    }

    final void resetHint() {
        // With scrolling cleared, later onScroll calls keep the hint hidden until the user drags
        // again.
        scrolling = false;
        showHint(null);
    }

    @Override
    protected void loadData() {
        resetHint();
        super.loadData();
    }

    @Override
    public void onHidePage() {
        resetHint();
        // Hiding the page closes the delete dialog, which also leaves manage mode.
        dismissDialog();
        super.onHidePage();
    }

    void showHint(String hint) {
        if (hintText != null) {
            // Null or empty hides the hint. A letter is shown only while scrolling is true.
            if (TextUtils.isEmpty(hint)) {
                hintText.setVisibility(View.INVISIBLE);
            } else {
                if (scrolling) {
                    hintText.setText(hint);
                    hintText.setVisibility(View.VISIBLE);
                    // Only the first hint shown posts a HideHintTask. After 3000 ms it sends
                    // message 2, which hides the hint and re-arms hintPending, so a scroll that
                    // continues shows the hint again.
                    if (hintPending) {
                        hintPending = false;
                        hintText.postDelayed(new HideHintTask(this), 3000);
                    }
                }
            }
        }
    }

    /**
     * Delete is enabled only when at least one adapter row has hidden set, the same mark
     * confirmDelete uses to choose friends. One marked row among fifty enables it; none keeps it
     * disabled. resetHint runs first so the floating letter disappears whenever selection changes.
     */
    final void updateDeleteButton() {
        if (deleteButton != null) {
            resetHint();

            deleteButton.setEnabled(false);
            List list = adapter.getItems();
            if (null != list && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    Friend friend = (Friend) list.get(j);
                    if (friend != null && friend.hidden) {
                        deleteButton.setEnabled(true);
                        break;
                    }
                }
            }
        }
    }

    final void showDeleteDialog() {
        resetHint();
        // Does nothing while deleting. Without network, only an error toast appears.
        if (!deleting) {
            if (!AppUtils.isNetworkAvailable(activity)) {
                CustomToast.show(activity, R.string.error_tips);
            } else {
                // The dialog is built once. The confirm callback is set again on every show.
                if (null == confirmDialog) {
                    confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setMessage(activity.getString(R.string.update_all_msg_title), getString(R.string.message_delete_friend), true);
                    confirmDialog.showLeftButton();
                }

                confirmDialog.setRightButton(activity.getString(R.string.Ok), new ConfirmDeleteListener(this));
                confirmDialog.show();
            }
        }
    }

    final void dismissDialog() {
        // Reached from onHidePage and from handler message 5 (broadcast type 2). It leaves manage
        // mode before cancelling the dialog.
        if (confirmDialog != null) {
            if (managing) {
                toggleManage();
            }
            confirmDialog.cancel();
        }
    }

    public static void sendFriendBroadcast(Context context) {
        // 发送好友广播，通知关闭对话框
        if (context != null) {
            Intent intent = new Intent("com.qihoo.gamehome.receiver.NOTIFICATION_360_FRIEND_BROADCAST");
            intent.putExtra("NOTIFICATION_360_FRIEND_BROADCAST_TYPE", 2);
            context.sendBroadcast(intent);
        }
    }

    final void confirmDelete() {
        // deleting is set first so repeated confirms are ignored. It stays true until
        // onDeleteResult, or is reset at once when nothing is marked.
        if (!deleting) {
            deleting = true;
            List list = adapter.getItems();
            if (null != list && list.size() > 0) {
                List deleteList = new ArrayList<>();
                for (int k = 0; k < list.size(); k++) {
                    Friend friend = (Friend) list.get(k);
                    if (friend != null && friend.hidden) {
                        // Each marked friend is wrapped in a Notice whose url carries the friend's
                        // userId; this is the form passed to deleteFriends here.
                        Notice notice = new Notice();
                        notice.unread = true;
                        notice.url = friend.userId;
                        deleteList.add(notice);
                    }
                }

                if (deleteList.size() <= 0) {
                    deleting = false;
                } else {
                    if (null != adapter) {
                        // Paired with setLocked(false) in onDeleteResult.
                        adapter.setLocked(deleting);
                    }

                    FriendDeleter fd = new FriendDeleter(activity);
                    // This activity is the result listener, so onDeleteResult ends the deletion.
                    fd.deleteFriends(deleteList, this);
                }
            } else {
                deleting = false;
            }
        }
    }

    @Override
    public void onDeleteResult(boolean result) {
        // Must be cleared first: updateEmptyState may call toggleManage for an emptied list, and
        // toggleManage does nothing while deleting is true.
        deleting = false;
        if (null != adapter) {
            if (result) {
                // On success the marked rows go first; removeEmptyHeaders then drops any header
                // left with no friends under it.
                adapter.removeSelected();
                removeEmptyHeaders();
                CustomToast.show(activity, R.string.message_delete_ok);
            } else {
                CustomToast.show(activity, R.string.message_delete_error);
            }
            updateEmptyState();
            // deleting is false by now, so this unlocks the adapter.
            adapter.setLocked(deleting);
            updateDeleteButton();
        }
    }

    final void updateEmptyState() {
        if (adapter != null && null != noDataView) {
            // Empty means no items list or a size of 0. In that case the no-data view shows,
            // loading hides and manage mode ends. In every case the manager button is enabled only
            // for a non-empty list.
            final boolean empty = adapter.getItems() == null || adapter.getItems().size() <= 0;
            if (empty) {
                noDataView.setVisibility(View.VISIBLE);
                hideLoading();
                if (managing) {
                    toggleManage();
                }
            } else {
                noDataView.setVisibility(View.GONE);
            }

            if (managerButton != null) {
                managerButton.setEnabled(!empty);
            }
        }
    }

    void showLoginTips(boolean showLogin) {
        if (tipsLayout != null) {
            // true gives the signed-out state: tip shown, manage mode left, manager button
            // disabled, loading hidden. false hides the tip and restores the signed-out text,
            // which also ends the logging-in state that isLoggingIn reads.
            if (showLogin) {
                setTipText(R.string.social_activity_no_loging);
                tipsLayout.setVisibility(View.VISIBLE);
                if (managing) {
                    toggleManage();
                }
                if (managerButton != null) {
                    managerButton.setEnabled(false);
                }
                hideLoading();
            } else {
                tipsLayout.setVisibility(View.GONE);
                setTipText(R.string.social_activity_no_loging);
            }
        }
    }

    void setTipText(int id) {
        // Tip strings are parsed as HTML. tipsText must already exist, which refreshData ensures.
        tipsText.setText(Html.fromHtml(getString(id)));
    }

    /**
     * The tip text doubles as a login flag. TipsClickListener sets R.string.logining after
     * starting a login, and this returns true only while the text equals that string.
     */
    final boolean isLoggingIn() {
        boolean loggingin = false;
        if (tipsText != null) {
            final String text = tipsText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                final String loginIng = activity.getString(R.string.logining);
                loggingin = !TextUtils.isEmpty(loginIng) && loginIng.equals(text);
            }
        }
        return loggingin;
    }

    final void clearList() {
        // Acts only when the adapter has an items list. It resets the adapter, empties that list
        // in place and redraws.
        if (adapter != null && adapter.getItems() != null) {
            adapter.reset(true);

            if (adapter.getItems() != null) {
                adapter.getItems().clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops group headers (rows with selected set) that no longer have any friend of their letter
     * after them, working in place on the adapter's items. For example, [A, B, bob] becomes [B,
     * bob], [A, ann, B] becomes [A, ann], and [A, B] becomes an empty list.
     */
    private void removeEmptyHeaders() {
        if (null != adapter) {
            friends = adapter.getItems();
            if (friends != null && friends.size() > 0) {

                int headerIndex = 0;
                // count is 5 while no header is open and 0 just after one is seen. letter and
                // headerIndex record the open header.
                int count = 5;
                String letter = "";

                for (int loop = 0; loop < friends.size(); loop++) {
                    Friend friend = (Friend) friends.get(loop);
                    if (friend != null) {
                        if (friend.selected) {
                            // count <= 0 means the header at headerIndex gained no matching friend
                            // before the next header appeared.
                            if (count <= 0 && friends.size() > headerIndex) {
                                friends.remove(headerIndex);
                                // An earlier index was removed, so the current header now sits at
                                // loop - 1. Subtracting 2 plus the loop increment lands exactly
                                // there, and that header is examined again as a fresh one.
                                loop -= 2;
                                adapter.notifyDataSetChanged();
                                count = 5;
                                letter = "";
                                headerIndex = 0;
                            } else {
                                letter = friend.indexLetter;
                                count = 0;
                                headerIndex = loop;
                                // A header in the last position can have no friends after it, so
                                // it is removed at once.
                                if (loop == friends.size() - 1) {
                                    friends.remove(loop);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Only friends whose letter matches the open header count toward it.
                            if (!TextUtils.isEmpty(letter) && letter.equals(friend.indexLetter)) {
                                count++;
                            }
                        }
                    }
                }
            }
        }
    }

    private void registerReceiver() {
        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.qihoo.gamehome.receiver.NOTIFICATION_360_FRIEND_BROADCAST");
        try {
            // Any exception from registering is caught and ignored.
            activity.registerReceiver(receiver, mFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterReceiver() {
        try {
            // Unregistering a receiver that was never registered throws, and that exception is
            // caught here.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
