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
import org.robolectric.RobolectricTestRunner;

/** The nickname screen (account screen's first row, or the play tab's nickname prompt). */
@RunWith(RobolectricTestRunner.class)
public class NickNameTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
        PlayTestSupport.login(app, "10001");
    }

    @Test
    public void emptyNicknameIsRefusedThenTheNewOneIsSaved() throws Exception {
        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, new Intent()).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.edit_user_nickname);
        TextView error = (TextView) screen.findViewById(R.id.text_error_message);

        input.setText("");
        screen.findViewById(R.id.button_save).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(NicknameUploadResult.empty_name.getMessageResId()), error.getText().toString());

        input.setText("Tanker");
        screen.findViewById(R.id.button_save).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Tanker", AccountPrefs.getString2(app, "nickname"));
    }
}
