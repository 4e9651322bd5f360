/*
 * Drives the invite list screen and the main screen under Robolectric with the host shadows. It
 * checks that clearing messages empties both the list on screen and the stored messages, and that
 * MainActivity's message flag follows the store through broadcasts. Each test starts from
 * PlayTestSupport.start, which brings up the test server and drops toast windows left by earlier
 * tests, and then signs an account in by writing its preferences. Messages come in through
 * MessagePollingTest.send or MessageTabTest.store, and asynchronous results are awaited by pumping
 * the main looper.
 */
package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.lookmessage.MessageTabTest;
import com.qihoo.gamehome.message.newinvite.GameInviteMessageActivity;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.service.MessagePollingTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHostRunner;
import stubs.host.InAppServices;
import stubs.host.NoSdkSandbox;
import stubs.host.RealActivityGroup;
import stubs.host.RealParentActivity;
import stubs.host.RealTabActivity;
import stubs.host.RealTabHost;
import stubs.host.RealTabSpec;

/** Clearing all messages, and the main tab's message badge following the stored messages. */
@RunWith(AppHostRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealActivityGroup.class,
        RealParentActivity.class, NoSdkSandbox.class, InAppServices.class})
public class MessageRulesTest {
    // Set by setUp before each test; used for preferences, strings and broadcasts.
    Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
    }

    @Test
    public void clearAllEmptiesTheInviteList() throws Exception {
        // The account has to be signed in as qid 10005 before the sends, since both messages are
        // addressed to=10005.
        PlayTestSupport.login(app, "10005");
        MessagePollingTest.send("from=20001&nick=Alice&to=10005&type=appinvite&pname=com.example.game.chess");
        MessagePollingTest.send("from=20002&nick=Bob&to=10005&type=invite&pname=com.example.game.tankbattle");
        GameInviteMessageActivity invites = Robolectric.buildActivity(GameInviteMessageActivity.class).setup().get();
        ListView list = (ListView) invites.findViewById(R.id.MessageListView);
        // Two invites give four rows in this list. Waiting for the full count keeps the delete
        // from running against a half-loaded list.
        PlayTestSupport.waitFor(() -> PlayTestSupport.items(list).size() == 4);

        // The delete button only opens a confirmation dialog; the dialog's right-hand button is
        // what clears the list.
        invites.findViewById(R.id.message_center_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.items(list).isEmpty());
        // An emptied list switches to the tips layout with the no-invite text instead of showing
        // blank rows.
        assertEquals(View.VISIBLE, invites.findViewById(R.id.TipsLayout).getVisibility());
        assertEquals(app.getString(R.string.msg_no_invite),
                ((TextView) invites.findViewById(R.id.Tips)).getText().toString());

        // the stand-in cleared them too: the list opens empty
        GameInviteMessageActivity again = Robolectric.buildActivity(GameInviteMessageActivity.class).setup().get();
        // A freshly built activity loads from storage, so finding it empty shows the clear reached
        // the store and not just the first screen's adapter.
        PlayTestSupport.waitFor(() -> again.findViewById(R.id.TipsLayout).getVisibility() == View.VISIBLE);
        assertTrue(PlayTestSupport.items((ListView) again.findViewById(R.id.MessageListView)).isEmpty());
    }

    @Test
    public void badgeFollowsStoredMessages() throws Exception {
        // Nothing is stored yet, so the flag starts false.
        MainActivity main = MainActivityTest.signedIn(app);
        assertFalse(main.hasMessages());

        // a polled message arrives: the badge shows
        MessageTabTest.store(app, 10001, 51, "invite", 20002);
        // The flag is refreshed on the arrival broadcast, so the broadcast is sent after the store
        // write. The main looper is then idled to deliver it.
        app.sendBroadcast(new Intent("com.qihoo.gamehome.receiver.NOTIFICATION_ARRIVED_BROADCAST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.hasMessages());

        // the invites were read (deleted and announced): the badge goes
        MessageStore.deleteByQidAndMsgType(app, "10001", "invite");
        // The delete changes only storage; the cleared broadcast makes the main screen check
        // again. It must follow the delete so that the check finds no rows.
        app.sendBroadcast(new Intent("com.qihoo.gamecenter.broadcast_message_has_cleard"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.hasMessages());
    }
}
