/*
 * Drives an SMS invite from start to finish against the stub server. The invite screen first loads
 * its invite text. Inviting a friend then starts a ContainerActivity, whose SendSmsView sends the
 * message through the shadowed SmsManager. The test checks the destination number, checks that the
 * text sent is exactly the one from the stubs' friends data, and checks that the friend ends up in
 * the screen's invite record for the game package.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.qihoo.gamehome.activity.PlayTestSupport.find;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;

import android.content.Intent;
import android.telephony.SmsManager;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.invite.SendSmsView;
import com.qihoo.gamehome.model.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** Phone-book invites: the invite by SMS (code 19). */
@RunWith(RobolectricTestRunner.class)
public class InviteRulesTest {

    /** The app's own invite text (longer than one UCS-2 message) goes out by SMS; the row is invited. */
    @Test
    public void smsInviteSendsTheAppsOwnText() throws Exception {
        stubs.StubServer.ensureStarted();
        Intent intent = new Intent().putExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME", "com.qihoo.gamecenter");
        InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
        String text = (String) stubs.Data.get("friends").get("invite_sms");
        // The invite text arrives asynchronously, so inviting before smsText matches could send a
        // different text and fail the later text assertion.
        waitFor(() -> text.equals(ReflectionHelpers.getField(screen, "smsText")));
        Friend bob = new Friend();
        bob.userId = "20002";
        bob.phone = "13800000002";

        // inviteFriend does not send anything itself; it starts the SMS screen, which is built
        // below from the started intent so it gets the same extras.
        screen.inviteFriend(bob.userId, bob.phone, bob.phone);
        Intent started = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(24, started.getIntExtra("function_code", 0));
        ContainerActivity sms = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        SendSmsView.getSendButton(find(sms.getWindow().getDecorView(), SendSmsView.class)).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(bob.phone, sent.getDestinationAddress());
        assertEquals(text, sent.getText());
        // Recording the friend as invited happens after the send, so it is polled rather than
        // asserted at once.
        waitFor(() -> bob.isInBlockList(screen.inviteRecord, screen.gamePackageName));
    }
}
