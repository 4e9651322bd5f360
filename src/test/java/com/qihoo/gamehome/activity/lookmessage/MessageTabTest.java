/*
 * Tests the message tab (LookMessageActivity) and the screens its entries open, against the stub
 * server with player 10001 signed in before each test. Messages are seeded straight into
 * MessageStore with store. The tab's per-entry counts are read from each entry's number view, and
 * next builds the screen the tab just started from the very intent it used. Each screen's list
 * fills asynchronously, so the tests poll with waitFor before asserting. They then check which
 * stored message types the screen removed and, where relevant, which screen a list item opens.
 */
package com.qihoo.gamehome.activity.lookmessage;

import static com.qihoo.gamehome.activity.PlayTestSupport.items;
import static com.qihoo.gamehome.activity.PlayTestSupport.login;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.lookmessage.lfriendmsg.FriendMessage;
import com.qihoo.gamehome.activity.lookmessage.lfriendmsg.GameLFriendMessageActivity;
import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;
import com.qihoo.gamehome.message.friendmsg.FriendMessageActivity;
import com.qihoo.gamehome.message.gift.GameGiftCommentActivity;
import com.qihoo.gamehome.message.gift.GiftMessage;
import com.qihoo.gamehome.message.newinvite.GameInviteMessageActivity;
import com.qihoo.gamehome.model.AppInfo;
import com.qihoo.gamehome.model.TopicMessage;
import com.qihoo.gamehome.provider.message.MessageInfo;
import com.qihoo.gamehome.provider.message.MessageStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Main tab 4 and its sub-tabs on the stand-in's messages for player_one (10001,
 * stubs/data/messages.json): each entry opens its screen, which lists its messages and clears the
 * stored ones of its types.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * The Robolectric application, which setUp fetches again before each test.
     */
    Application app;

    @Before
    public void setUp() {
        // The server has to be up before login and before any screen starts loading.
        stubs.StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        login(app, "10001");
    }

    /** A message as MessagePoller stores it. */
    public static void store(Context context, int qid, int msgId, String type, int fromId) {
        MessageInfo m = new MessageInfo();
        m.qid = qid;
        m.msgId = msgId;
        m.msgType = type;
        m.fromId = fromId;
        // Every seeded message carries the same game package and softId; only qid, message id,
        // type and sender vary between calls.
        m.packageName = "com.example.game.farm";
        m.softId = 1006;
        MessageStore.saveMessage(context, m);
    }

    static List<String> storedTypes(Context context, String qid) {
        List<String> types = new ArrayList<String>();
        // Collects only the msgType of each stored message for that qid. Duplicates are kept, so
        // the list's size is the number of stored messages, not the number of kinds.
        for (Object o : MessageStore.getMessagesByQid(context, qid)) {
            types.add(((MessageInfo) o).msgType);
        }
        return types;
    }

    static String count(Activity tab, int entry) {
        TextView num = (TextView) tab.findViewById(entry).findViewById(R.id.look_message_entry_num);
        // A hidden number view reads as the empty string, so "" means the entry shows no count at
        // all.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** The screen the message tab starts next, built with the intent it passed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next entry from the shadow's queue of started activities, so each call
        // consumes one start; the assertion fails early if a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void notificationSubTabOpensInvites() throws Exception {
        // Four messages of four types are seeded. invite and appinvite both count under the invite
        // entry, giving "2"; gift and chat each give "1" to their own entries; nothing is stored
        // for topics, so the topic count stays empty.
        store(app, 10001, 1, "invite", 20002);
        store(app, 10001, 2, "appinvite", 20001);
        store(app, 10001, 3, "gift", 20003);
        store(app, 10001, 4, "chat", 20001);
        LookMessageActivity tab = Robolectric.buildActivity(LookMessageActivity.class).setup().get();
        assertEquals("", count(tab, R.id.look_message_topic));
        assertEquals("1", count(tab, R.id.look_message_friend));
        assertEquals("2", count(tab, R.id.look_message_invite));
        assertEquals("1", count(tab, R.id.look_message_gift));

        // sub-tab 2, as MainActivity passes it on from a message notification
        tab.onItemToggled(2, true);
        // onItemToggled(2, true) has to start the invites screen; next fails if any other screen
        // was started.
        GameInviteMessageActivity invites = next(tab, GameInviteMessageActivity.class);
        ListView list = (ListView) invites.findViewById(R.id.MessageListView);
        waitFor(() -> items(list).size() > 0);
        // each message is two rows (the message and its time row): newest first
        assertEquals(4, items(list).size());
        // The AppInfo rows carry the message type in title and the game name in rating.
        assertEquals("invite", ((AppInfo) items(list).get(0)).title);
        assertEquals("Tank Battle", ((AppInfo) items(list).get(0)).rating);
        assertEquals(View.VISIBLE, list.getVisibility());

        // the invites are read: stored invites go, the tab's counts follow
        assertFalse(storedTypes(app, "10001").contains("invite"));
        assertFalse(storedTypes(app, "10001").contains("appinvite"));
        // Only the gift and chat messages remain once the screen has deleted both invite kinds,
        // hence 2.
        assertEquals(2, storedTypes(app, "10001").size());
        // The tab's counts are refreshed through the main looper, so the looper is idled before
        // the counts are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", count(tab, R.id.look_message_invite));
        assertEquals("1", count(tab, R.id.look_message_gift));
    }

    /** Opened signed out, the invites screen lists the user's invites once a login finishes. */
    @Test
    public void invitesFollowALoginThatFinishesWhileTheyAreOpen() throws Exception {
        // Blanks the stored qid and both cookies and clears is_login, undoing setUp's login so the
        // screen opens signed out.
        for (String key : new String[] {"qid", "q", "t"}) {
            com.qihoo.gamehome.accountcenter.AccountPrefs.putString2(app, key, "");
        }
        com.qihoo.gamehome.accountcenter.AccountPrefs.putBoolean2(app, "is_login", false);
        GameInviteMessageActivity invites = Robolectric.buildActivity(GameInviteMessageActivity.class).setup().get();
        ListView list = (ListView) invites.findViewById(R.id.MessageListView);
        // Lets any load queued at start-up run, so the empty list is the result of a signed-out
        // load rather than a load not yet begun.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, items(list).size());

        ((com.qihoo.gamehome.GameHomeApplication) app).handleLoginResponse("{\"errno\":0,\"q\":\"Q=u_10001\",\"t\":\"T=t_10001\","
                + "\"user\":{\"qid\":\"10001\",\"username\":\"player_one\"}}", new java.lang.ref.WeakReference<Activity>(invites));
        waitFor(() -> items(list).size() > 0);
        assertEquals("Tank Battle", ((AppInfo) items(list).get(0)).rating);
    }

    @Test
    public void topicNoticesOpenTheirTopic() throws Exception {
        // Nothing is seeded into MessageStore here, so the three notices listed come from what the
        // screen loads itself.
        LookMessageActivity tab = Robolectric.buildActivity(LookMessageActivity.class).setup().get();
        tab.findViewById(R.id.look_message_topic).performClick();
        TopicMessageActivity notices = next(tab, TopicMessageActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.topic_message_list);
        waitFor(() -> items(list).size() > 0);
        assertEquals(3, items(list).size());
        // one page held them all: no more pages are asked for
        assertTrue(notices.hasMore);
        TopicMessage first = (TopicMessage) items(list).get(0);
        assertEquals("Alice", first.topic.userName);
        // The first notice's name field carries the poster's head image URL.
        assertEquals("http://static.example/stubs/head/20001.png", first.name);

        // Rows are built straight from the adapter rather than taken from the ListView's children,
        // so they exist whether or not the list has been laid out.
        View reply = list.getAdapter().getView(0, null, list);
        assertEquals("Nice run on level 5", ((TextView) reply.findViewById(R.id.textContent)).getText().toString());
        // Row 2 is a system notice: it shows the system layout and hides the topic layout.
        View system = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, system.findViewById(R.id.system_message_item_layout).getVisibility());
        assertEquals(View.GONE, system.findViewById(R.id.topic_message_item_layout).getVisibility());
        reply.findViewById(R.id.seeTopicBtn).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(OneTopicInfomationActivity.class.getName(), open.getComponent().getClassName());
        // The see-topic button opens the topic page keyed by the notice's topic id, passed in the
        // topic_tid extra.
        assertEquals("3001", open.getStringExtra("topic_tid"));
    }

    @Test
    public void chatRoomMarksTheThreadRead() throws Exception {
        // A single chat from 20001 makes Alice's thread the first one and unread.
        store(app, 10001, 11, "chat", 20001);
        LookMessageActivity tab = Robolectric.buildActivity(LookMessageActivity.class).setup().get();
        tab.findViewById(R.id.look_message_friend).performClick();
        GameLFriendMessageActivity threads = next(tab, GameLFriendMessageActivity.class);
        ListView list = (ListView) threads.findViewById(R.id.sm_friend_msg_list);
        waitFor(() -> items(list).size() > 0);
        FriendMessage alice = (FriendMessage) items(list).get(0);
        assertEquals("20001", alice.fromId);
        assertTrue(alice.unreadCount > 0);
        // the chat list was read: stored chat messages go
        assertFalse(storedTypes(app, "10001").contains("chat"));

        // The click goes to the row's base layout, not to the list item, because that view is what
        // opens the chat room.
        list.getAdapter().getView(0, null, list).findViewById(R.id.smt_base_layout).performClick();
        FriendMessageActivity room = next(threads, FriendMessageActivity.class);
        ListView lines = (ListView) room.findViewById(R.id.friend_message_listview);
        waitFor(() -> items(lines).size() > 0);
        assertEquals("I beat your score", ((com.qihoo.gamehome.message.friendmsg.FriendMessageItem) items(lines).get(0)).content);

        // back from the room: the thread shows read, here and on the next chat list
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // The result set by the room's back key is delivered to the threads screen by hand with
        // request code 1; that delivery is what marks the thread read there.
        threads.onActivityResult(1, Activity.RESULT_OK, shadowOf(room).getResultIntent());
        assertTrue(alice.isRead);
        // A freshly built chat list must also show the thread as read, so the read state has to
        // outlive the in-memory item.
        GameLFriendMessageActivity again = Robolectric.buildActivity(GameLFriendMessageActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.sm_friend_msg_list);
        waitFor(() -> items(list2).size() > 0);
        assertEquals(0, ((FriendMessage) items(list2).get(0)).unreadCount);
    }

    @Test
    public void giftsAreGroupedByGame() throws Exception {
        store(app, 10001, 21, "gift", 20003);
        LookMessageActivity tab = Robolectric.buildActivity(LookMessageActivity.class).setup().get();
        tab.findViewById(R.id.look_message_gift).performClick();
        GameGiftCommentActivity gifts = next(tab, GameGiftCommentActivity.class);
        ListView list = (ListView) gifts.findViewById(R.id.game_gift_listview);
        waitFor(() -> items(list).size() > 0);
        // Gifts are grouped by game: a header row flagged isGame comes first, followed by that
        // game's gifts, with the last gift flagged isLast.
        GiftMessage game = (GiftMessage) items(list).get(0);
        GiftMessage gift = (GiftMessage) items(list).get(1);
        assertTrue(game.isGame);
        assertEquals("Happy Farm", game.gameName);
        assertEquals("Golden seeds", gift.content);
        assertTrue(gift.isLast);
        // As with the other screens, opening the gift list deletes the stored gift messages.
        assertFalse(storedTypes(app, "10001").contains("gift"));
    }
}
