/*
 * Drives the feedback form under Robolectric. A message of only spaces is refused with a toast and
 * the form stays open. A real message is then sent, the form finishes with a success toast, and a
 * new form shows the contact number typed the first time. PlayTestSupport.start runs before each
 * test and gives the application used to read the expected strings and the last toast.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import com.qihoo.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback form (main menu) posting to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
    }

    @Test
    public void emptyTextIsRefusedThenTheFeedbackIsSent() throws Exception {
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.contact_content)).setText("12345");

        ((EditText) form.findViewById(R.id.feedback_content)).setText("   ");
        // Three spaces count as empty text, so this click must neither send the feedback nor close
        // the form.
        form.findViewById(R.id.feedback_OK).performClick();
        assertEquals(app.getString(R.string.feedback_msg_shortage), PlayTestSupport.toast(app));
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.feedback_content)).setText("The coin counter rolls too slowly.");
        form.findViewById(R.id.feedback_OK).performClick();
        // Sending does not finish at once, so the test waits until the activity is finishing
        // before it reads the toast.
        waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.feedback_successful), PlayTestSupport.toast(app));
        // the contact is kept for the next feedback
        FeedBackActivity next = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // A newly built form must fill in the contact field from the earlier send, not start
        // empty.
        assertEquals("12345", ((EditText) next.findViewById(R.id.contact_content)).getText().toString());
    }
}
