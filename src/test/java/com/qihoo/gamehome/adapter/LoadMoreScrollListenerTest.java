/*
 * Checks LoadMoreScrollListener with a counting adapter and an onLoadMore override. onScroll
 * records the window position, and onScrollStateChanged forwards every state to the adapter,
 * rebinding it and possibly loading more only when scrolling goes idle. The ListView passed in is
 * a plain Robolectric view; the listener decides from the numbers given to onScroll.
 */
package com.qihoo.gamehome.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreScrollListenerTest {
    /**
     * Every scroll state the listener forwards, in order.
     */
    private final List<Integer> states = new ArrayList<>();
    private int binds;
    private int loads;

    /**
     * Adapter with no rows, whose only behaviour is counting binds and recording states.
     */
    private final ScrollAdapter adapter = new ScrollAdapter() {
        @Override public void bindListView(AbsListView listView) { binds++; }
        @Override public void setScrollState(int state) { states.add(state); }
        @Override public int getCount() { return 0; }
        @Override public Object getItem(int i) { return null; }
        @Override public long getItemId(int i) { return i; }
        @Override public View getView(int i, View v, ViewGroup g) { return null; }
    };

    private final LoadMoreScrollListener listener = new LoadMoreScrollListener(adapter) {
        @Override protected void onLoadMore() { loads++; }
    };

    @Test
    public void loadsOnlyWhenScrollingStopsWithinEightRowsOfTheEnd() {
        ListView view = new ListView(RuntimeEnvironment.getApplication());
        // 50 rows, 8 shown from row 34: 50 == 34 + 8 + 8, so not yet near the end.
        listener.onScroll(view, 34, 8, 50);
        // 50 - (34 + 8) leaves 8 rows below the window, which is not fewer than eight, so going
        // idle loads nothing.
        listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads);

        // One row further, fewer than 8 rows remain below; a fling does not load, the stop does.
        listener.onScroll(view, 35, 8, 50);
        listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(0, loads);
        // At row 35 only 50 - 43 = 7 rows remain, so this idle triggers exactly one load.
        listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        // Every state reaches the adapter, and it is rebound at each stop.
        assertEquals(3, states.size());
        // Three states were sent (idle, fling, idle), and binds counts only the two idles.
        assertEquals(2, binds);
    }
}
