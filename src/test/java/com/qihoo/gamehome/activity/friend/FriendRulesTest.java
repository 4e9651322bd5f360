/*
 * Checks two FriendManagerActivity rules directly: sortAndGroup on hand-made Friend rows, and
 * onDeleteResult on the list loaded after login. The letters helper flattens rows into their index
 * letters and puts "*" after rows whose selected flag is set; in these lists those are the group
 * headers.
 */
package com.qihoo.gamehome.activity.friend;

import static com.qihoo.gamehome.activity.PlayTestSupport.items;
import static com.qihoo.gamehome.activity.PlayTestSupport.start;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.login;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.openFriendTab;
import static com.qihoo.gamehome.activity.friend.FriendTestSupport.toast;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.friend.manager.FriendManagerActivity;
import com.qihoo.gamehome.model.Friend;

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
        // Five friends become eight rows: A, a and A under one A header, b under B, and "3" and
        // the empty letter together under "#" at the end.
        List in = new ArrayList(Arrays.asList(friend("b"), friend("A"), friend("3"), friend(""), friend("a")));
        List out = FriendManagerActivity.sortAndGroup(in);
        assertEquals("A* A A B* B #* # #", letters(out));
        // An empty input returns null, not an empty list.
        assertEquals(null, FriendManagerActivity.sortAndGroup(new ArrayList()));
    }

    /** A successful delete drops the marked rows and a header left with no member. */
    @Test
    public void deleteResultDropsMarkedAndEmptyHeaders() throws Exception {
        login(app);
        FriendManagerActivity page = (FriendManagerActivity) openFriendTab().tabAdapter.getFragments().get(0);
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        // The list loaded after login holds six rows: three headers, each followed by one friend.
        waitFor(() -> list.getAdapter().getCount() == 6);
        ((Friend) items(list).get(3)).hidden = true;                // Bob
        page.onDeleteResult(true);
        // Dropping Bob leaves his B header with no member, so both rows go and four remain.
        assertEquals("A* A C* C", letters(items(list)));
        page.onDeleteResult(false);
        // A failed delete shows the error toast.
        assertEquals(app.getString(R.string.message_delete_error), toast());
    }

    private static Friend friend(String letter) {
        Friend f = new Friend();
        f.indexLetter = letter;
        return f;
    }

    /**
     * Joins the rows with single spaces, so a list with no rows gives an empty string.
     */
    private static String letters(List rows) {
        StringBuilder s = new StringBuilder();
        for (Object o : rows) {
            Friend f = (Friend) o;
            s.append(s.length() > 0 ? " " : "").append(f.indexLetter).append(f.selected ? "*" : "");
        }
        return s.toString();
    }
}
