/*
 * Checks the nickname screen for a signed-in account. A blank name is refused, with the empty-name
 * message shown in the error text; a non-blank name is saved to the account preferences and the
 * screen finishes. setUp starts the test server and signs in qid 10001. The main screen is built
 * first so that, after the save, its menu can still be shown to offer the account screen.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.NickNameActivity;
import com.qihoo.gamehome.model.NicknameUploadResult;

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

/** The nickname screen (account screen's first row, or the play tab's nickname prompt), over the main screen. */
@RunWith(AppHostRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealActivityGroup.class,
        RealParentActivity.class, NoSdkSandbox.class, InAppServices.class})
public class NickNameTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
        PlayTestSupport.login(app, "10001");
    }

    @Test
    public void emptyNicknameIsRefusedThenTheNewOneIsSaved() throws Exception {
        MainActivity main = MainActivityTest.signedIn(app);
        // Built with an empty Intent, so the screen runs with no extras.
        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, new Intent()).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.edit_user_nickname);
        TextView error = (TextView) screen.findViewById(R.id.text_error_message);

        input.setText("");
        screen.findViewById(R.id.button_save).performClick();
        // The save's outcome is delivered on the main looper, so the error text is waited for
        // rather than read right after the click.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(NicknameUploadResult.empty_name.getMessageResId()), error.getText().toString());

        input.setText("Tanker");
        screen.findViewById(R.id.button_save).performClick();
        // The screen finishing marks a successful save. The new name is then read back from the
        // account preferences under the key nickname.
        waitFor(screen::isFinishing);
        assertEquals("Tanker", AccountPrefs.getString2(app, "nickname"));
        // still signed in: the main screen's menu keeps offering the account screen
        MainActivityTest.choose(main, R.string.main_menu_user_manager);
    }
}
