package com.qihoo.gamehome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.activity.lookmessage.MessageTabTest;
import com.qihoo.gamehome.provider.message.MessageInfo;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.receiver.NotificationReceiver;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The message service as the application starts it: a message another user sends through the
 * stand-in reaches the next poll, is stored, notified, and the notification opens tab 4, sub-tab 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePollingTest {

    public static void send(String query) throws Exception {
        EntityUtils.toString(new DefaultHttpClient().execute(
                new HttpPost("http://api.games.example/stubs/message/post?" + query)).getEntity());
    }

    @Test
    public void postedMessageIsNotifiedAndOpensTheMessageTab() throws Exception {
        stubs.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        MessageTabTest.login(app, "10002");
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!MsgCenterService.class.getName().equals(start.getComponent().getClassName()));
        ServiceController<MsgCenterService> service = Robolectric.buildService(MsgCenterService.class, start)
                .create().startCommand(0, 1);

        send("from=20001&nick=Alice&to=10002&type=invite&pname=com.example.game.chess");
        MessageTabTest.waitFor(() -> MessageStore.getMessagesByQid(app, "10002").size() > 0);
        MessageInfo stored = (MessageInfo) MessageStore.getMessagesByQid(app, "10002").get(0);
        assertEquals("invite", stored.msgType);
        assertEquals(1003, stored.softId);
        assertEquals(20001, stored.fromId);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MessageTabTest.waitFor(() -> shadowOf(manager).getNotification(1003) != null);
        Notification notification = shadowOf(manager).getNotification(1003);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.qihoo.gamecenter.broadcast.NOTIFICATIONCOMMINGIN", tap.getAction());

        // the tap reaches the receiver, which opens the main screen on the message tab, invites
        new NotificationReceiver().onReceive(app, tap);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("extra_flag_tab_index", -1));
        assertEquals(2, main.getIntExtra("extra_flag_sub_tab_index", -1));
        assertNull(shadowOf(manager).getNotification(1003));

        // stopping waits for the running poll: another message ends it at once
        new Thread(() -> {
            try {
                Thread.sleep(500);
                send("from=20003&nick=Carol&to=10002&type=chat&content=bye&pname=com.example.game.farm");
            } catch (Exception e) {
            }
        }).start();
        service.destroy();
    }
}
