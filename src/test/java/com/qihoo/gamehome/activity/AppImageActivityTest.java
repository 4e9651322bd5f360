/*
 * Opens AppImageActivity with the position and the screenshot URL list that the detail page
 * passes. It checks that the flipper builds one child per URL, shows the chosen index and moves on
 * after a leftward fling. A second test checks that the screen finishes at once when the list is
 * empty. StubServer is started before each test.
 */
package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.qihoo.gamecenter.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Screenshots as the detail page opens them (extra_flag_position, extra_flag_thumbUrls). */
@RunWith(RobolectricTestRunner.class)
public class AppImageActivityTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    /**
     * Builds the opening intent; position is a zero-based index into urls.
     */
    private static Intent shots(int position, String... urls) {
        return new Intent(RuntimeEnvironment.getApplication(), AppImageActivity.class)
                .putExtra("extra_flag_position", position)
                .putStringArrayListExtra("extra_flag_thumbUrls", new ArrayList<String>(Arrays.asList(urls)));
    }

    @Test
    public void showsTheChosenScreenshotAndFlingsToTheNext() {
        AppImageActivity screen = Robolectric.buildActivity(AppImageActivity.class,
                shots(1, "http://cdn.apps.example/shots/1001_1.png", "http://cdn.apps.example/shots/1001_2.png",
                        "http://cdn.apps.example/shots/1001_3.png")).setup().get();
        ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.view_flipper);
        assertEquals(3, flipper.getChildCount());
        // Position 1 shows the second of the three screenshots.
        assertEquals(1, flipper.getDisplayedChild());

        long t = SystemClock.uptimeMillis();
        // The swipe runs from x 300 to x 100 with velocity -800, right to left, which moves from
        // child 1 to child 2.
        screen.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0), -800, 0);
        assertEquals(2, flipper.getDisplayedChild());
    }

    @Test
    public void withoutScreenshotsItClosesAtOnce() {
        // finish() in onCreate: Android goes on to onDestroy, without onStart and onResume
        AppImageActivity screen = Robolectric.buildActivity(AppImageActivity.class, shots(0)).create().get();
        // Only create() ran, so isFinishing alone shows that finish was called during onCreate.
        assertTrue(screen.isFinishing());
    }
}
