/*
 * Before each test, starts the app through PlayTestSupport and signs in user 10001, under
 * AppHostRunner with the host shadows in the Config. The tests then drive AccountManagerActivity.
 * They cover the avatar upload started by onImagePicked, what the exit button does to the stored
 * login preferences and the account, and what the list rows open. The exit tests seed the default
 * shared preferences with pipe-separated lists of remembered names and passwords, then read back
 * how the exit rewrote them.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.NickNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubs.host.AppHostRunner;
import stubs.host.InAppServices;
import stubs.host.NoSdkSandbox;
import stubs.host.RealActivityGroup;
import stubs.host.RealParentActivity;
import stubs.host.RealTabActivity;
import stubs.host.RealTabHost;
import stubs.host.RealTabSpec;

/** The account screen (main menu), signed in as stand-in user 10001. */
@RunWith(AppHostRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealActivityGroup.class,
        RealParentActivity.class, NoSdkSandbox.class, InAppServices.class})
public class AccountScreensTest {
    // Application returned by start; setUp signs it in and each test uses it.
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
        // Every test here runs signed in; the exit tests need an account to drop.
        PlayTestSupport.login(app, "10001");
    }

    @Test
    public void pickedAvatarIsUploadedAndKept() throws Exception {
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.onImagePicked(PlayTestSupport.picture(app).getPath());
        // head_pic stays empty until the upload answers, so the test polls for it instead of
        // reading it at once.
        waitFor(() -> !AccountPrefs.getString2(app, "head_pic").isEmpty());
        assertTrue(AccountPrefs.getString2(app, "head_pic").startsWith("http://static.example/stubs/files/"));
        assertEquals(app.getString(R.string.account_upload_avatar_errtip_success), PlayTestSupport.toast(app));
    }

    /**
     * Log out from the exit button: the app's account goes, through Matrix's logout call (36), and
     * the main screen's menu offers the login again.
     */
    @Test
    public void exitLogsOutAndKeepsOnlyAutoForTheCurrentPassword() throws Exception {
        MainActivity main = MainActivityTest.signedIn(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Last login player_one is the second remembered name; commit writes synchronously, so the
        // screen built next reads these values.
        prefs.edit().putString("last_login_user_name", "player_one").putString("memory_username_key", "guest|player_one")
                .putString("memory_password_key", "pw1|pw2").commit();
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.exit).performClick();
        // player_one sits at index 1 of guest|player_one, so pw2 at index 1 becomes auto: pw1|pw2
        // turns into pw1|auto.
        assertEquals("pw1|auto", prefs.getString("memory_password_key", null));
        // The remembered last name is blanked, not removed: the read gives an empty string, not
        // the null default.
        assertEquals("", prefs.getString("last_login_user_name", null));
        assertEquals("", AccountPrefs.getString2(app, "qid"));
        // The static check is given the account screen as its context.
        assertFalse(GameHomeApplication.isAccountLoggedIn(account));
        // The exit also finishes the account screen.
        assertTrue(account.isFinishing());
        MainActivityTest.choose(main, R.string.main_menu_user_login);
    }

    /** Passwords kept beyond the remembered names stay separate entries after the log-out. */
    @Test
    public void exitKeepsExtraPasswordsAsSeparateEntries() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Three passwords but only two names, so pw3 has no name of its own.
        prefs.edit().putString("last_login_user_name", "player_one").putString("memory_username_key", "guest|player_one")
                .putString("memory_password_key", "pw1|pw2|pw3").commit();
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.exit).performClick();
        // Only the password at player_one's index is replaced; pw3, past the names, survives as
        // its own entry.
        assertEquals("pw1|auto|pw3", prefs.getString("memory_password_key", null));
    }

    @Test
    public void rowsOpenTheNicknameScreenAndThePicturePicker() {
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ListView rows = (ListView) account.findViewById(R.id.account_info_list);
        // row 0 is the header
        rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
        // Row 1 starts the nickname screen as a new activity.
        assertEquals(NickNameActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 2, rows.getAdapter().getItemId(2));
        // Row 2 starts no activity; it shows the avatar_setting panel inside this screen.
        assertEquals(View.VISIBLE, account.findViewById(R.id.avatar_setting).getVisibility());
    }
}
