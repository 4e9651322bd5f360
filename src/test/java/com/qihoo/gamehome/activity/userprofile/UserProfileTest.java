/*
 * Drives the profile activity under Robolectric against the local test server. Each test starts
 * the app through PlayTestSupport and signs in. It then opens the activity with a user id extra
 * and waits for both loading flags to clear before reading views and the loaded userInfo. The
 * cases are a friend's profile with the delete-friend button, an unknown user that leaves the
 * loading view up, and the signed-in user's own background upload, checked through the server's
 * user info reply.
 */
package com.qihoo.gamehome.activity.userprofile;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile screen as the app opens it (extra "user_qid"), signed in as 10001. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
        PlayTestSupport.login(app, "10001");
    }

    private UserProfileActivity open(String qid) throws Exception {
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra("user_qid", qid);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // Both flags must be false before any assertion; reading views earlier would catch the
        // screen mid-load.
        waitFor(() -> !profile.refreshing && !profile.loading);
        return profile;
    }

    @Test
    public void friendsProfileShowsTheStandInDataAndDeletesTheFriend() throws Exception {
        UserProfileActivity profile = open("20001");
        assertEquals("Alice", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        // Alice's wallet: she has collected nothing
        assertEquals("Coins 0", ((TextView) profile.findViewById(R.id.profile_coin_btn)).getText().toString());
        assertEquals(1, profile.getFeedCount());
        assertEquals(1, profile.userInfo.recentPlays.size());

        // The button's label tracks the friendship: it reads "Delete friend" while the viewed user
        // is a friend and changes to "Add friend" once the delete succeeds.
        Button friend = (Button) profile.findViewById(R.id.btn);
        assertEquals("Delete friend", friend.getText().toString());
        ((android.view.View) friend.getParent()).performClick();
        // The click goes to the button's parent view, and the delete finishes asynchronously, so
        // the test waits for the label to change rather than checking it at once.
        waitFor(() -> "Add friend".equals(friend.getText().toString()));
        assertEquals(app.getString(R.string.user_profile_btn_delete_friend_success), PlayTestSupport.toast(app));
        // the stand-in keeps the delete; later tests start with all friends again
        com.qihoo.gamehome.DaemonTestSupport.stored("friends.deleted").clear();
    }

    /** A user the server does not know (errno 1): a failed load, not an empty profile. */
    @Test
    public void unknownUserIsAFailedLoad() throws Exception {
        UserProfileActivity profile = open("2099");
        // A null profile, not an empty one, marks the failed load, and the loading view then stays
        // visible.
        assertNull(profile.userInfo.profile);
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.online_loading_view).getVisibility());
    }

    @Test
    public void ownBackgroundUploadIsStoredAtTheStandIn() throws Exception {
        UserProfileActivity profile = open("10001");
        // a picked file that is gone fails the upload
        profile.uploadBackground(app.getCacheDir() + "/missing.png");
        // Uploads run asynchronously, so each outcome is awaited through the toast text.
        waitFor(() -> app.getString(R.string.account_upload_bg_errtip_file_null).equals(PlayTestSupport.toast(app)));

        profile.uploadBackground(PlayTestSupport.picture(app).getPath());
        waitFor(() -> app.getString(R.string.account_upload_avatar_errtip_success).equals(PlayTestSupport.toast(app)));
        // The server's user info for 10001 is read directly, to confirm the upload was stored and
        // not only reported.
        String background = new JSONObject(PlayTestSupport.get("http://api.games.example/5/user/getinfo?uid=10001"))
                .getJSONObject("data").getJSONObject("user").getString("background");
        // The background value is passed as the assertion message, so a mismatch shows the URL.
        assertTrue(background, background.startsWith("http://static.example/stubs/files/"));
    }
}
