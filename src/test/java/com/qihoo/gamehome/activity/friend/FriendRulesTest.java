package com.qihoo.gamehome.activity.friend;

import static com.qihoo.gamehome.activity.PlayTestSupport.freshToasts;
import static com.qihoo.gamehome.activity.PlayTestSupport.items;
import static com.qihoo.gamehome.activity.PlayTestSupport.start;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.idle;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.login;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.openFriendTab;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.friend.manager.FriendManagerActivity;
import com.qihoo.gamehome.model.Comment;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.model.TaskSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the friend jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = start();
    }

    /** Letters group A-Z (either case, one header each); digits and the rest share "#" last. */
    @Test
    public void sortAndGroupOrder() {
        List in = new ArrayList(Arrays.asList(friend("b"), friend("A"), friend("3"), friend(""), friend("a")));
        List out = FriendManagerActivity.sortAndGroup(in);
        assertEquals("A* A A B* B #* # #", letters(out));
        assertEquals(null, FriendManagerActivity.sortAndGroup(new ArrayList()));
    }

    /** A successful delete drops the marked rows and a header left with no member. */
    @Test
    public void deleteResultDropsMarkedAndEmptyHeaders() throws Exception {
        login(app);
        FriendManagerActivity page = (FriendManagerActivity) openFriendTab().tabAdapter.getFragments().get(0);
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 6);
        ((Friend) items(list).get(3)).hidden = true;                // Bob
        page.onDeleteResult(true);
        assertEquals("A* A C* C", letters(items(list)));
        page.onDeleteResult(false);
        assertEquals(app.getString(R.string.message_delete_error), toast());
    }

    /**
     * Suggestions: a failed page only toasts and keeps the list; a bind result (code 2) marks the
     * listed qids as added, another code clears them.
     */
    @Test
    public void suggestionResults() throws Exception {
        login(app);
        TabFriendActivity tab = openFriendTab();
        tab.tabHost.setCurrentTab(1);
        waitFor(() -> tab.tabAdapter.getFragments().get(1) != null
                && ((FriendFragment) tab.tabAdapter.getFragments().get(1)).offset == 5);
        FriendFragment page = (FriendFragment) tab.tabAdapter.getFragments().get(1);

        freshToasts();
        TaskSlot failed = new TaskSlot();
        failed.code = -9;
        new FriendListCallback(page).onResult(null, true);
        assertEquals(app.getString(R.string.error_tips), toast());
        new FriendListCallback(page).onResult(failed, true);
        assertEquals(5, page.adapter.getItems().size());
        assertEquals(5, page.offset);

        Comment frank = (Comment) page.adapter.getItems().get(0);
        new FriendStateListener(page).onResult(Arrays.asList("30101"), 2);
        assertTrue(frank.liked);
        assertFalse(((Comment) page.adapter.getItems().get(1)).liked);
        new FriendStateListener(page).onResult(Arrays.asList("30101"), 1);
        assertFalse(frank.liked);
        idle();
    }

    private static Friend friend(String letter) {
        Friend f = new Friend();
        f.indexLetter = letter;
        return f;
    }

    private static String letters(List rows) {
        StringBuilder s = new StringBuilder();
        for (Object o : rows) {
            Friend f = (Friend) o;
            s.append(s.length() > 0 ? " " : "").append(f.indexLetter).append(f.selected ? "*" : "");
        }
        return s.toString();
    }
}
