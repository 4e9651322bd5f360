package com.qihoo.gamehome.activity.friend;

import static com.qihoo.gamehome.activity.PlayTestSupport.freshToasts;
import static com.qihoo.gamehome.activity.PlayTestSupport.items;
import static com.qihoo.gamehome.activity.PlayTestSupport.start;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.confirmDialog;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.idle;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.installTankBattle;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.login;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.openFriendTab;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.startGameService;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;


import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.DaemonTestSupport;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.activity.friend.deletefriend.FriendListActivity;
import com.qihoo.gamehome.activity.friend.manager.FriendManagerActivity;
import com.qihoo.gamehome.activity.friend.phonebook.InviteFriendsActivity;
import com.qihoo.gamehome.activity.friend.rand.InviteFriendsRandActivity;
import com.qihoo.gamehome.activity.friend.selectgame.GameSelectActivity;
import com.qihoo.gamehome.activity.friend.topfriend.TopFriendListActivity;
import com.qihoo.gamehome.model.Comment;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.model.Notice;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each friend job through its screen as the app opens it, on data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = start();
    }

    /** The stand-in keeps a delete per user; the next test starts with all friends again. */
    @After
    public void tearDown() throws Exception {
        DaemonTestSupport.stored("friends.deleted").clear();
    }

    /** Tab "friends": the SDK's friend list (code 16) grouped A-Z, then a batch delete. */
    @Test
    public void myFriendsGroupedThenDeleted() throws Exception {
        login(app);
        TabFriendActivity tab = openFriendTab();
        final FriendManagerActivity page = (FriendManagerActivity) tab.tabAdapter.getFragments().get(0);
        View root = page.getView();
        final ListView list = (ListView) root.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // plugin.json friends Alice, Bob, Carol (the user 10001 left out), each under its letter
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(((Friend) items(list).get(0)).selected);
        assertEquals("A", ((Friend) items(list).get(0)).indexLetter);
        assertEquals("Alice", ((Friend) items(list).get(1)).nickname);

        root.findViewById(R.id.friendmgrbutton).performClick();
        list.getAdapter().getView(1, null, list).performClick();      // mark Alice
        idle();
        assertTrue(root.findViewById(R.id.delete_friend_button).isEnabled());
        freshToasts();
        root.findViewById(R.id.delete_friend_button).performClick();
        confirmDialog();
        waitFor(() -> app.getString(R.string.message_delete_ok).equals(toast()));
        // the list is asked for again; nothing is left marked
        assertFalse(root.findViewById(R.id.delete_friend_button).isEnabled());
        // the stand-in applied the delete: the tab opened again lists Bob and Carol
        final ListView again = (ListView) ((FriendManagerActivity) openFriendTab().tabAdapter.getFragments().get(0))
                .getView().findViewById(R.id.listview);
        waitFor(() -> again.getAdapter().getCount() > 0);
        assertEquals("Bob", ((Friend) items(again).get(1)).nickname);
    }

    /** The friends tab, once closed, no longer listens for friend-list changes. */
    @Test
    public void aClosedFriendsTabStopsListeningForFriendListChanges() throws Exception {
        login(app);
        int before = LoginManager.listeners.size();
        ActivityController<TabFriendActivity> tab = Robolectric.buildActivity(TabFriendActivity.class);
        shadowOf(tab.get()).setParent(Robolectric.buildActivity(MainActivity.class).get());
        tab.setup();
        idle();
        assertTrue(LoginManager.listeners.size() > before);
        tab.pause().stop().destroy();
        idle();
        assertEquals(before, LoginManager.listeners.size());
    }

    /** Tab "find people": suggestions five at a time; "show others" pages on. */
    @Test
    public void suggestionsPagedByShowOthers() throws Exception {
        login(app);
        TabFriendActivity tab = openFriendTab();
        tab.tabHost.setCurrentTab(1);
        waitFor(() -> tab.tabAdapter.getFragments().get(1) != null
                && ((FriendFragment) tab.tabAdapter.getFragments().get(1)).offset == 5);
        final FriendFragment page = (FriendFragment) tab.tabAdapter.getFragments().get(1);
        assertEquals("Frank", ((Comment) page.adapter.getItems().get(0)).id);
        assertEquals("Plays Tank Battle like you", ((Comment) page.adapter.getItems().get(0)).body);

        page.moreFooter.findViewById(R.id.changebutton).performClick();
        waitFor(() -> page.adapter.getItems().size() == 2);
        assertEquals("Mallory", ((Comment) page.adapter.getItems().get(0)).id);
        // the last page ("end") sends the next change back to the first
        assertEquals(0, page.offset);
        // fewer than five: no "show others" footer
        assertEquals(0, page.listView.getFooterViewsCount());
    }

    /** Logged out, the friend tab asks to log in instead of loading. */
    @Test
    public void loggedOutShowsLoginTips() throws Exception {
        TabFriendActivity tab = openFriendTab();
        FriendManagerActivity page = (FriendManagerActivity) tab.tabAdapter.getFragments().get(0);
        View tips = page.getView().findViewById(R.id.TipsLayout);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertFalse(page.getView().findViewById(R.id.friendmgrbutton).isEnabled());
    }

    /**
     * Where the app's SDK call and the plugin disagree (README), the plugin answers in its
     * own way: "Add" on a suggestion asks code 19 with only a qid and gets "params invalid", so the
     * error toast shows and the person is not added; "from phone book" asks code 25 for a friend
     * search and gets the device's address book, so the invite screen lists no contact.
     */
    @Test
    public void addFriendAndPhoneBookGetThePluginsOtherAnswer() throws Exception {
        login(app);
        TabFriendActivity tab = openFriendTab();
        tab.tabHost.setCurrentTab(1);
        waitFor(() -> tab.tabAdapter.getFragments().get(1) != null
                && ((FriendFragment) tab.tabAdapter.getFragments().get(1)).offset == 5);
        FriendFragment page = (FriendFragment) tab.tabAdapter.getFragments().get(1);
        View frank = page.listView.getAdapter().getView(page.listView.getHeaderViewsCount(), null, page.listView);
        freshToasts();
        frank.findViewById(R.id.addFriend).performClick();
        waitFor(() -> app.getString(R.string.error_tips).equals(toast()));
        assertFalse(((Comment) page.adapter.getItems().get(0)).liked);

        page.listView.findViewById(R.id.sm_friend_from_txl).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.qihoo.gamecenter",
                started.getStringExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME"));
        final InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, started).setup().get();
        waitFor(() -> invite.findViewById(R.id.listview).getVisibility() == View.GONE);
        assertEquals(View.GONE, invite.findViewById(R.id.searcharea).getVisibility());
    }

    /**
     * "From game": the games friends play (3/user/socialfriends) to choose from, then random
     * players of the chosen game with the "visible to others" switch.
     */
    @Test
    public void gameChoiceThenRandomPlayers() throws Exception {
        login(app);
        installTankBattle(app);
        startGameService((GameHomeApplication) app);
        TabFriendActivity tab = openFriendTab();
        tab.tabHost.setCurrentTab(1);
        waitFor(() -> tab.tabAdapter.getFragments().get(1) != null
                && ((FriendFragment) tab.tabAdapter.getFragments().get(1)).friendItems.size() == 2);
        FriendFragment page = (FriendFragment) tab.tabAdapter.getFragments().get(1);
        page.listView.findViewById(R.id.sm_friend_from_game).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("from_open", 0));

        GameSelectActivity select = Robolectric.buildActivity(GameSelectActivity.class, started).setup().get();
        ListView games = (ListView) select.findViewById(R.id.game_player_list);
        assertEquals(2, games.getAdapter().getCount());
        View row = games.getAdapter().getView(0, null, games);
        row.findViewById(R.id.game_title).performClick();
        Intent rand = shadowOf(select).getNextStartedActivity();
        assertEquals(InviteFriendsRandActivity.class.getName(), rand.getComponent().getClassName());
        assertEquals("com.example.game.tankbattle", rand.getStringExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME"));
        assertEquals("Join me in Tank Battle!", rand.getStringExtra("InviteFriendToPlayActivity_EXTRA_GAME_SENDSMS"));

        final InviteFriendsRandActivity players = Robolectric.buildActivity(InviteFriendsRandActivity.class, rand).setup().get();
        waitFor(() -> players.findViewById(R.id.listarea).getVisibility() == View.VISIBLE);
        assertEquals(6, ((ListView) players.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, players.findViewById(R.id.changebutton).getVisibility());

        players.findViewById(R.id.switchbutton).performClick();      // on -> off
        waitFor(() -> shadowOf(((android.widget.ImageView) players.findViewById(R.id.switchimage)).getDrawable())
                .getCreatedFromResId() == R.drawable.setting_switcher_off);
    }

    /** No game passed: the game choice shows its blank tip. */
    @Test
    public void gameChoiceWithoutGames() {
        Intent intent = new Intent(app, GameSelectActivity.class).putExtra("from_open", 2);
        Activity select = Robolectric.buildActivity(GameSelectActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.blank_tip).getVisibility());
    }

    /** Friend ranking of a game, opened as the play tab opens it: medals 1-3, "me" at rank 4. */
    @Test
    public void rankingOfAGame() throws Exception {
        login(app);
        installTankBattle(app);
        final TopFriendListActivity rank = Robolectric.buildActivity(TopFriendListActivity.class, playTabIntent(TopFriendListActivity.class)).setup().get();
        final ListView list = (ListView) rank.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        Notice first = (Notice) items(list).get(0);
        assertEquals("Alice", first.title);
        assertEquals(1, first.count2);
        View row1 = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row1.findViewById(R.id.top1).getVisibility());
        View row4 = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, row4.findViewById(R.id.MyView).getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.not_login_layout).getVisibility());
    }

    /** Logged out, the ranking shows its login view and asks nothing. */
    @Test
    public void rankingLoggedOut() {
        Activity rank = Robolectric.buildActivity(TopFriendListActivity.class, playTabIntent(TopFriendListActivity.class)).setup().get();
        assertEquals(View.VISIBLE, rank.findViewById(R.id.not_login_layout).getVisibility());
    }

    /** Friends of a game with scores: select, delete; the result says a friend was deleted. */
    @Test
    public void friendsOfAGameBatchDelete() throws Exception {
        login(app);
        installTankBattle(app);
        Intent intent = new Intent(app, FriendListActivity.class)
                .putExtra("FriendListActivity_EXTRA_GAME_NAME", "Tank Battle")
                .putExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME", "com.example.game.tankbattle")
                .putExtra("FriendListActivity_EXTRA_GAME_SMS", "Join me in Tank Battle!");
        ActivityController<FriendListActivity> c = Robolectric.buildActivity(FriendListActivity.class, intent).setup();
        final FriendListActivity screen = c.get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("Alice", ((Notice) items(list).get(0)).title);

        screen.findViewById(R.id.IFL_ManagerBtn).performClick();
        assertFalse(screen.findViewById(R.id.CommitBtn).isEnabled());
        list.getAdapter().getView(0, null, list).performClick();     // check Alice
        assertTrue(screen.findViewById(R.id.CommitBtn).isEnabled());
        freshToasts();
        screen.findViewById(R.id.CommitBtn).performClick();
        // the confirm dialog: a title, the question, cancel left, OK right
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String shown = "";
        for (int id : new int[] {R.id.custom_dialog_title, R.id.custom_dialog_msg, R.id.dialog_left_btn, R.id.dialog_right_btn}) {
            shown += " / " + ((android.widget.TextView) confirm.findViewById(id)).getText();
        }
        assertEquals(" / Notice / Delete the selected friends? / Cancel / OK", shown);
        confirmDialog();
        waitFor(() -> app.getString(R.string.message_delete_ok).equals(toast()));
        assertEquals("Bob", ((Notice) items(list).get(0)).title);

        screen.findViewById(R.id.IFL_CancelBtn).performClick();
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("delete_friend", false));
    }

    private Intent playTabIntent(Class<?> screen) {
        // TabPlayActivity.onItemUninstall
        return new Intent(app, screen)
                .putExtra("FriendListActivity_EXTRA_GAME_NAME", "Tank Battle")
                .putExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME", "com.example.game.tankbattle")
                .putExtra("SimpleWebView.FROM", "810107x")
                .putExtra("SimpleWebView.SOFTID", "1001");
    }
}
