package com.qihoo.gamehome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.DaemonTestSupport;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.activity.lookmessage.LookMessageActivity;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.message.newinvite.GameInviteMessageActivity;
import com.qihoo.gamehome.provider.message.MessageInfo;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.receiver.NotificationReceiver;

import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.host.AppHostRunner;
import stubs.host.InAppServices;
import stubs.host.NoSdkSandbox;
import stubs.host.RealActivityGroup;
import stubs.host.RealParentActivity;
import stubs.host.RealTabActivity;
import stubs.host.RealTabHost;
import stubs.host.RealTabSpec;
import stubs.routes.NetRoutes;

/**
 * The message service the application starts: after a login, a message another user sends through
 * the stand-in reaches the next poll, is stored and notified; the notification opens the main
 * screen on the message tab, which opens the invites sub-tab.
 */
@RunWith(AppHostRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealActivityGroup.class,
        RealParentActivity.class, NoSdkSandbox.class, InAppServices.class})
public class MessagePollingTest {

    /** Sends as another user would; returns the message's id. */
    public static String send(String query) throws Exception {
        String reply = EntityUtils.toString(new DefaultHttpClient().execute(
                new HttpPost("http://api.games.example/stubs/message/post?" + query)).getEntity());
        return new JSONObject(reply).getJSONObject("data").getString("msgid");
    }

    /** Takes a sent invite out of the stand-in's message list again, so a later test sees only the stored ones. */
    public static void withdraw(String msgid) throws Exception {
        DaemonTestSupport.stored("messages.list").removeIf(m -> msgid.equals(m.get("msgid")));
    }

    /** True once the client has acknowledged every message sent to qid, so none reaches a later test. */
    public static boolean acknowledged(String qid) throws Exception {
        List<Map<String, Object>> waiting = DaemonTestSupport.stored(NetRoutes.MIOP_MESSAGES);
        synchronized (waiting) {
            for (Map<String, Object> m : waiting) {
                if (qid.equals(m.get("qid"))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void postedMessageIsNotifiedAndOpensItsSubTab() throws Exception {
        stubs.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // what a finished login leaves for the running service
        PlayTestSupport.login(app, "10002");
        app.sendBroadcast(new Intent("login_msg"));

        send("from=20001&nick=Alice&to=10002&type=invite&pname=com.example.game.chess");
        PlayTestSupport.waitFor(() -> MessageStore.getMessagesByQid(app, "10002").size() > 0);
        MessageInfo stored = (MessageInfo) MessageStore.getMessagesByQid(app, "10002").get(0);
        assertEquals("invite", stored.msgType);
        assertEquals(1003, stored.softId);
        assertEquals(20001, stored.fromId);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PlayTestSupport.waitFor(() -> shadowOf(manager).getNotification(1003) != null);
        Notification notification = shadowOf(manager).getNotification(1003);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.qihoo.gamecenter.broadcast.NOTIFICATIONCOMMINGIN", tap.getAction());

        // the tap reaches the receiver: main screen, tab 4, sub-tab 2; the notifications go
        new NotificationReceiver().onReceive(app, tap);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(4, launch.getIntExtra("extra_flag_tab_index", -1));
        assertEquals(2, launch.getIntExtra("extra_flag_sub_tab_index", -1));
        assertNull(shadowOf(manager).getNotification(1003));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        PlayTestSupport.waitFor(() -> main.getCurrentActivity() instanceof LookMessageActivity
                && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GameInviteMessageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a logout parks the poller
        PlayTestSupport.login(app, "");
        app.sendBroadcast(new Intent("login_msg"));
    }
}
