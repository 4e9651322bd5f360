/*
 * Tests the pull-to-refresh list view by feeding raw touch events to onTouchEvent and counting
 * onRefresh callbacks. pull sends a down at y 0, a move to the given y and an up at that same y,
 * so the drag distance equals y. A pull past twice the header height must start exactly one
 * refresh and keep the view refreshing until onRefreshComplete returns the scroll to 0. A pull of
 * one header height, or any pull while pulling is disabled, must start none.
 */
package com.qihoo.gamehome.supports.PTR.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshableListViewTest {
    private RefreshableListView list;
    /**
     * Starts at 0 in each test because JUnit creates a new instance per test; only the listener
     * increments it.
     */
    private int refreshes;

    @Before
    public void setUp() {
        list = new RefreshableListView(RuntimeEnvironment.getApplication());
        list.setOnRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
    }

    /** Drags from y 0 to y, then lifts; returns what the view reported for the release. */
    private boolean pull(float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState; all three events
        // share downTime 0, and eventTime advances 10 ms per event.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        return list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, y, 0));
    }

    @Test
    public void fullPullRefreshesOnceUntilCompleted() {
        int header = list.getResources().getDimensionPixelSize(
                com.qihoo.gamecenter.R.dimen.ptr_header_height);
        // The header follows half the finger travel, so it is fully out past twice its height.
        pull(header * 2 + 20);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        assertEquals(RefreshableListView.MODE_PULL_DOWN_TO_REFRESH, list.getCurrentMode());

        // While refreshing, touches are swallowed and start no second refresh.
        assertTrue(pull(header * 4));
        assertEquals(1, refreshes);

        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void shortPullOrDisabledPullDoesNotRefresh() {
        int header = list.getResources().getDimensionPixelSize(
                com.qihoo.gamecenter.R.dimen.ptr_header_height);
        // One header height of travel moves the header only half way, short of the threshold, so
        // no refresh starts and the list returns to scroll 0.
        pull(header);
        assertEquals(0, refreshes);
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());

        list.setPullToRefreshEnabled(false);
        assertFalse(pull(header * 4));
        assertEquals(0, refreshes);
    }
}
