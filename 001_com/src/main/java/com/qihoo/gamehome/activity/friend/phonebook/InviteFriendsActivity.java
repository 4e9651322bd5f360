/*
 * Screen that lists contacts to invite to a game and sends the invites. Loading runs as a chain:
 * reload issues an app-info request, ReloadCallback then runs an empty-keyword search, and
 * SearchCallback passes the JSON reply to PhonebookLoader. onContactsLoaded then refills the
 * sections map and refreshes the list. Typing in the search box posts a delayed message to
 * InviteHandler, which searches only if the keyword is still current. Tapping a row's invite
 * button sends a request whose success InviteResultCallback records in inviteRecord, the same
 * BlockList the adapter consults to mark rows as invited.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.friend.manager.FriendManagerActivity;
import com.qihoo.gamehome.activity.friend.phonebook.query.PhoneBookTextLoader;
import com.qihoo.gamehome.activity.friend.phonebook.query.TextCallback;
import com.qihoo.gamehome.model.BlockList;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.ui.InviteSmsDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 添加好友
 * 
 */
@SuppressLint("DefaultLocale")
public class InviteFriendsActivity extends AbsOnlineActivity implements View.OnClickListener, TextCallback, ContactsCallback {

    private ListView listView;
    InviteFriendsAdapter adapter;
    private EditText searchInput;
    private TextView pyTipView;
    View clearButton;
    private View searchArea;
    /**
     * TreeMap keeps section labels sorted; this same instance is handed to the adapter and is
     * cleared and refilled, never replaced.
     */
    private TreeMap<String, List<Friend>> sections = new TreeMap<String, List<Friend>>();

    /**
     * Game package from the launching intent; it keys the invite record and is sent with every
     * request.
     */
    String gamePackageName = "";
    /**
     * Starts as the intent's SMS extra; prepareSms and onResult may overwrite it.
     */
    private String smsText = "";

    /**
     * Shared with the adapter; holds invites already sent so rows can show as invited.
     */
    BlockList inviteRecord = new BlockList();

    /**
     * Latest trimmed search text, written by SearchTextWatcher and compared by InviteHandler to
     * drop stale delayed searches.
     */
    String searchKeyword = "";
    Handler handler = new InviteHandler(this);
    /**
     * Set in onDestroy so SearchCallback skips replies that arrive after the screen is gone.
     */
    boolean destroyed = false;
    /**
     * False while a hide of the letter tip is pending, so only one delayed hide is queued at a
     * time.
     */
    boolean canShowTip = true;
    /**
     * True from a touch scroll until the list goes idle; the letter tip only appears while it is
     * set.
     */
    boolean scrolling = false;

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_invite_friends;
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            searchInput.setText("");
        } else {
            if (v.getTag() instanceof Friend) {
                handleFriendClick((Friend) v.getTag());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set look style
        AppUtils.applyImmersiveWindow(getWindow());

        super.onCreate(savedInstanceState);
        setTitle(R.string.message_get_friend_from_txl);

        // Get extras
        Intent intent = getIntent();
        gamePackageName = intent.getStringExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME");
        smsText = intent.getStringExtra("InviteFriendToPlayActivity_EXTRA_GAME_SENDSMS");

        // Get listview and set up listview
        listView = (ListView) this.findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);

        // Listen to the scroll of listview
        listView.setOnScrollListener(new ListScrollListener(this));
        // Two empty placeholder sections stand in until the first load replaces them.
        sections.put(getString(R.string.invite_friend_section_otherfriend), new ArrayList<Friend>());
        sections.put(getString(R.string.invite_friend_section_contact), new ArrayList<Friend>());

        // The listener is set before setAdapter so each row holder built later can pick it up.
        adapter = new InviteFriendsAdapter(InviteFriendsActivity.this, sections, gamePackageName, inviteRecord);
        adapter.notifyDataSetInvalidated();
        adapter.setInviteClickListener(this);
        listView.setAdapter(adapter);

        clearButton = findViewById(R.id.clearbutton);
        searchInput = (EditText) findViewById(R.id.searchText);
        //This is to disable auto focus to the search box
        searchInput.clearFocus();

        pyTipView = (TextView) findViewById(R.id.PY);
        pyTipView.setVisibility(View.INVISIBLE);
        // Search stays disabled and hidden until onContactsLoaded has run.
        searchInput.setEnabled(false);
        searchArea = findViewById(R.id.searcharea);
        searchArea.setVisibility(View.GONE);
        setNoDataTips(getString(R.string.invite_friend_notfound));
        bindListeners();
        // 加载读取本地通讯录
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Without a network it shows the no-data view and starts no request.
     */
    private void reload() {
        if (!AppUtils.isNetworkAvailable(this)) {
            this.showNoData();
        } else {
            prepareSms();
            setLoadingTip(getString(R.string.invite_contact_loading_tip));
            showLoadingView();
            fetchContacts();
        }
    }

    /**
     * Acts only when the target package is this app's own. It sets the default invite text, then
     * asks PhoneBookTextLoader for a text that onResult applies if non-empty. Other packages keep
     * the intent's text.
     */
    private void prepareSms() {
        if (!TextUtils.isEmpty(gamePackageName) && gamePackageName.equals(getString(R.string.app_package_name))) {
            smsText = getString(R.string.dft_invite_friend_sms);
            if (AppUtils.isNetworkAvailable(this)) {
                PhoneBookTextLoader loader = new PhoneBookTextLoader(this);
                loader.loadText(getString(R.string.app_key), this);
            }
        }
    }

    @Override
    public void onResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            smsText = result;
        }
    }

    /**
     * The reply is ignored; ReloadCallback always follows with an empty-keyword search that loads
     * the list.
     */
    private void fetchContacts() {
        Intent intent = LoginManager.createAppInfoIntent(this, gamePackageName);
        Matrix.execute(this, intent, new ReloadCallback(this));
    }

    final void searchFriends(String keyword) {
        if (!AppUtils.isNetworkAvailable(this)) {
            this.showNoData();
        } else {
            // An empty keyword means a full reload, so the invite text is refreshed as well.
            if (TextUtils.isEmpty(keyword)) {
                prepareSms();
            }

            setLoadingTip(getString(R.string.invite_contact_loading_tip));
            showLoadingView();

            loadSearchResults(keyword);
        }
    }

    final void loadSearchResults(String keyword) {
        // Escapes "%" as "/%" and wraps the keyword in "%" on both sides: "50%" becomes "%50/%%",
        // and an empty keyword gives "%%".
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.replaceAll("%", "/%");
        }

        String isLike = "%" + keyword + "%";
        Intent intent = LoginManager.createNickNameIntent(this, gamePackageName, isLike);
        Matrix.execute(this, intent, new SearchCallback(this));
    }

    private void handleFriendClick(Friend friend) {
        hideTip();
        // Already-invited friends are ignored.
        if (friend == null || friend.isInBlockList(inviteRecord, gamePackageName)) {
            return;
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            CustomToast.show(this, R.string.error_tips);
        } else {
            String tag = friend.userId;
            String phone = friend.phone;
            // Non-contact entries are invited by user id with an empty phone. Contact entries pass
            // the phone, optionally after the SMS confirmation dialog, whose callback then calls
            // inviteFriend.
            if (TextUtils.isEmpty(friend.groupType) || !friend.groupType.equals("contacts")) {
                inviteFriend(tag, "", phone);
            } else {
                if (HomePrefs.isShowSmsCheck(this)) {
                    new InviteSmsDialog(this, new InviteConfirmCallback(this, tag, phone)).show();
                } else {
                    inviteFriend(tag, phone, phone);
                }
            }
        }
    }

    /**
     * userId, phone and nick go into the request; on success InviteResultCallback records userId
     * and nick in inviteRecord.
     */
    final void inviteFriend(String userId, String phone, String nick) {
        Intent intent = LoginManager.createPhoneBindIntent(this, gamePackageName, phone, userId, smsText);
        Matrix.execute(this, intent, new InviteResultCallback(this, userId, nick));
    }

    /**
     * Sets the no-data margin from the search area's visibility, 114 dp when shown and 146 dp
     * otherwise. It then shows the list, or the network error view when there are no sections.
     */
    private void refreshList() {
        if (sections == null || listView == null) {
            return;
        }

        int marginTop = BitmapUtils.dpToPx(this, (searchArea != null && searchArea.getVisibility() == View.VISIBLE) ? 114
                : 146);
        setNoDataMarginTop(marginTop);
        if (sections.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            showContent();
        } else {
            listView.setVisibility(View.GONE);
            showNetworkError();
        }
    }

    /**
     * Called by the base activity to reload; runs a full empty-keyword search.
     */
    @Override
    protected void loadData() {
        searchFriends("");
    }

    /**
     * Clearing scrolling first matters, because showTip only displays text while scrolling is
     * true.
     */
    final void hideTip() {
        this.scrolling = false;
        showTip(null);
    }

    @Override
    protected void onResume() {
        hideTip();
        super.onResume();
    }

    @Override
    public void onPause() {
        hideTip();
        super.onPause();
    }

    /**
     * Empty text hides the tip, and non-empty text shows only during a touch scroll. The first
     * show queues TipHideRunnable after 3000 ms, which, through InviteHandler, hides the tip and
     * allows the next hide to be queued. So a tip updated continuously while scrolling still hides
     * about three seconds after it first appeared.
     */
    final void showTip(String tipText) {
        if (pyTipView == null) {
            return;
        }

        if (TextUtils.isEmpty(tipText)) {
            pyTipView.setVisibility(View.INVISIBLE);
        } else if (this.scrolling) {
            pyTipView.setVisibility(View.VISIBLE);
            pyTipView.setText(tipText);
            if (canShowTip) {
                canShowTip = false;
                pyTipView.postDelayed(new TipHideRunnable(this), 3000L);
            }
        }
    }

    @Override
    public void onContactsLoaded(TreeMap<String, List<Friend>> contacts) {
        // Cleared in place, keeping the instance handed to the adapter; null or empty input leaves
        // it empty.
        sections.clear();
        if (contacts != null && contacts.size() > 0) {
            for (String key : contacts.keySet()) {
                List<Friend> items = contacts.get(key);
                if (items != null && items.size() > 0) {
                    // Each group is passed through FriendManagerActivity.sortAndGroup, and groups
                    // left empty are not added.
                    items = FriendManagerActivity.sortAndGroup(items);
                    if (items != null && items.size() > 0) {
                        sections.put(key, items);
                    }
                }
            }
        }

        showTip(null);
        // Search becomes usable only once a load has finished.
        searchInput.setEnabled(true);
        refreshList();
        // The search area and adapter refresh happen only when at least one section remains.
        if (sections.size() > 0) {
            searchArea.setVisibility(View.VISIBLE);
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }
    }
}
