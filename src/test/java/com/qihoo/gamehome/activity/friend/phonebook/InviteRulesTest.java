package com.qihoo.gamehome.activity.friend.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Phone-book invites: what the plugin's answer to an invite (code 19) does to a row. */
@RunWith(RobolectricTestRunner.class)
public class InviteRulesTest {

    @Test
    public void inviteAnswerMarksRowInvited() {
        stubs.StubServer.ensureStarted();
        Intent intent = new Intent().putExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME", "com.example.game.tankbattle");
        InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
        Friend bob = new Friend();
        bob.userId = "20002";
        bob.phone = "13800000002";
        bob.nickname = "Bob";

        new InviteResultCallback(screen, "20002", "13800000002").onFinished("{\"errno\":0,\"data\":{\"status\":2}}");
        assertFalse(bob.isInBlockList(screen.inviteRecord, screen.gamePackageName));
        new InviteResultCallback(screen, "20002", "13800000002").onFinished("{\"errno\":0,\"data\":{\"status\":1}}");
        assertTrue(bob.isInBlockList(screen.inviteRecord, screen.gamePackageName));

        FriendViewHolder row = new FriendViewHolder(screen.adapter,
                screen.getLayoutInflater().inflate(R.layout.invite_friend_list_item, new FrameLayout(screen), false));
        row.bind(bob);
        Button invite = row.inviteButton;
        assertFalse(invite.isEnabled());
        assertEquals(screen.getString(R.string.invite_contact_invited), invite.getText().toString());
    }
}
