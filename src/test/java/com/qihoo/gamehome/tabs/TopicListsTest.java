/*
 * Runs the topic screens under Robolectric against a local HTTP server that setUp starts, and
 * covers the hot and all tabs, one game's list, and removing a deleted topic from open lists.
 * Replies arrive asynchronously, so each test polls with waitFor on the tab's adapter, loading and
 * endReached fields before asserting. The helpers fragment and scrollToEnd are shared with
 * TopicTestSupport.openFromList. deletedTopicLeavesTheLists builds its data over HTTP first, then
 * keeps the list activity open while the detail page deletes. The attachIndexes test needs no
 * server.
 */
package com.qihoo.gamehome.tabs;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamehome.tabs.TopicTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenlaria.gamehome.onegametopiclist.OneGameTopicListActivity;
import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.activity.topic.TopicManagerActivity;
import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;
import com.qihoo.gamehome.adapter.TopicItem;
import com.qihoo.gamehome.model.TopicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The topic lists on data from the stand-in: hot and all tabs, one game's list, the delete broadcast. */
@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {
    @Before
    public void setUp() {
        // The app's requests need the server to be up before any activity is built.
        stubs.StubServer.ensureStarted();
        // Each test gets a fresh application, so static objects such as the toast window and voice
        // player are cleared here rather than reused from an earlier test.
        TopicTestSupport.resetSingletons();
    }

    /** Main tab 1: the hot tab shows the hot topics, the all tab 20 topics a page, two rows each. */
    @Test
    public void browsesHotAndAllTopics() throws Exception {
        // setup() drives the activity through create, start and resume, so the tab host and its
        // adapter exist once this returns.
        TopicManagerActivity screen = Robolectric.buildActivity(TopicManagerActivity.class).setup().get();
        final HotVoiceTopicTab hot = (HotVoiceTopicTab) fragment(screen, 0);
        // The hot list fills only after the reply arrives, so this polls until at least one row is
        // present.
        waitFor(() -> hot.adapter.getItems().size() > 0);
        assertEquals(8, hot.adapter.getItems().size());
        assertTrue(hot.adapter.getItems().get(0) instanceof TopicItem);

        screen.tabHost.setCurrentTab(1);
        final TopicListTab all = (TopicListTab) fragment(screen, 1);
        // The adapter may still be null right after the tab switch, so it is checked before
        // loading and size.
        waitFor(() -> all.adapter != null && !all.loading && all.adapter.getItems().size() > 0);
        // 40 rows is the first page of 20 topics times two rows per topic.
        assertEquals(40, all.adapter.getItems().size());
        assertFalse(all.endReached);

        // the list stops near its end: the next page comes and is the last
        scrollToEnd(all.refreshList.getRefreshableView());
        // Waiting on !loading alone could pass before the request starts, so endReached must also
        // be set.
        waitFor(() -> !all.loading && all.endReached);
        assertTrue(all.adapter.getItems().size() > 40);
        TopicInfo first = (TopicInfo) all.adapter.getItems().get(0);
        // Rows 0 and 1 carry the same tid because attachIndexes turns each topic into two rows.
        assertEquals(first.tid, ((TopicInfo) all.adapter.getItems().get(1)).tid);
    }

    /** The detail page's JS bridge opens one game's list with these extras: only that game's topics. */
    @Test
    public void listsOneGamesTopics() throws Exception {
        Intent intent = new Intent().putExtra("gameId", "1002").putExtra("gameName", "Fruit Cut")
                .putExtra("gamePackageName", "com.example.game.fruitcut");
        OneGameTopicListActivity screen = Robolectric.buildActivity(OneGameTopicListActivity.class, intent).setup().get();
        // The list fragment comes from the activity's layout, so it is found by view id rather
        // than through a tab adapter.
        final SoftTopicTab list = (SoftTopicTab) screen.getSupportFragmentManager().findFragmentById(R.id.oneGameTopicList);
        waitFor(() -> list.adapter != null && !list.loading && list.adapter.getItems().size() > 0);
        assertEquals("Fruit Cut", screen.getTitle().toString());
        for (Object row : list.adapter.getItems()) {
            TopicInfo topic = (TopicInfo) row;
            // Rows without a gameName are allowed, so this only rejects a topic that names another
            // game.
            assertTrue(topic.gameName == null || topic.gameName.equals("Fruit Cut"));
        }
        // endReached is already true without scrolling, so the first reply was also the last page.
        assertTrue(list.endReached);
    }

    /** The owner deletes the older of two topics on its page; the broadcast takes that one off the open list tabs. */
    @Test
    public void deletedTopicLeavesTheLists() throws Exception {
        // Signing in as the qid that publishes below makes this user the owner, which the remove
        // button needs.
        signIn("2004");
        String tid = TopicTestSupport.publishThroughStandIn("2004", "Delete me soon");
        // Published second, this topic is the newer one and must head the newest-first list.
        String newer = TopicTestSupport.publishThroughStandIn("2004", "Keep me");
        TopicManagerActivity lists = Robolectric.buildActivity(TopicManagerActivity.class).setup().get();
        lists.tabHost.setCurrentTab(1);
        final TopicListTab all = (TopicListTab) fragment(lists, 1);
        waitFor(() -> all.adapter != null && !all.loading && all.adapter.getItems().size() > 0);
        assertEquals(newer, ((TopicInfo) all.adapter.getItems().get(0)).tid);

        Intent open = new Intent().putExtra("topic_tid", tid).putExtra("topic_open_from", "860102x");
        final OneTopicInfomationActivity page = Robolectric.buildActivity(OneTopicInfomationActivity.class, open).setup().get();
        // The remove button shows only after the page has loaded the topic, so clicking earlier
        // would hit a hidden view.
        waitFor(() -> page.findViewById(R.id.remove_button).getVisibility() == android.view.View.VISIBLE);
        page.findViewById(R.id.remove_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        // The page finishes only after the delete completes, so the checks below see its effects.
        waitFor(page::isFinishing);

        assertEquals("Deleted", TopicTestSupport.toast());
        for (Object row : all.adapter.getItems()) {
            assertFalse(tid.equals(((TopicInfo) row).tid));
        }
        assertEquals(newer, ((TopicInfo) all.adapter.getItems().get(0)).tid);
        // the stand-in's list, read again, agrees
        assertTrue(PlayTestSupport.get("http://api.games.example/5/voice/getuserlist?qid=2004").contains("\"" + newer + "\""));
        assertFalse(PlayTestSupport.get("http://api.games.example/5/voice/getuserlist?qid=2004").contains("\"tid\":\"" + tid + "\""));
        // The finished page hands this flag back to whichever activity started it.
        assertEquals(Boolean.TRUE, shadowOf(page).getResultIntent().getExtras().get("topic_delete_result"));
    }

    /** Two rows per topic, the second with only tid and label; a null page stays null. */
    @Test
    public void attachIndexesMakesTwoRowsPerTopic() {
        TopicInfo t = new TopicInfo();
        t.tid = "9";
        t.primaryLabel = "a";
        t.secondaryLabel = "b";
        List<Object> in = new ArrayList<Object>();
        in.add(t);
        List rows = new TopicListTab().attachIndexes(in);
        assertEquals(2, rows.size());
        assertEquals("a", ((TopicInfo) rows.get(0)).label);
        assertEquals("b", ((TopicInfo) rows.get(1)).label);
        assertEquals("9", ((TopicInfo) rows.get(1)).tid);
        // The two rows must not share a bitmapKey, as compared with !=.
        assertTrue(((TopicInfo) rows.get(0)).bitmapKey != ((TopicInfo) rows.get(1)).bitmapKey);
        // A null page stays null rather than becoming an empty list.
        assertNull(new TopicListTab().attachIndexes(null));
    }

    static android.support.v4.app.Fragment fragment(TopicManagerActivity screen, int index) throws Exception {
        // The tab adapter creates fragments only after setup or a tab change has run, so this
        // polls until the requested one exists.
        waitFor(() -> screen.tabAdapter.getFragment(index) != null);
        return screen.tabAdapter.getFragment(index);
    }

    /** What the list view does when a scroll stops at its end. */
    static void scrollToEnd(ListView list) {
        // The tab's private listener is read from the list view's field so that scroll events can
        // be fed to it directly, without laying out rows.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int n = list.getAdapter().getCount();
        // This reports the last four of n rows as visible, for example rows 36 to 39 of 40, and
        // then the idle state that ends a scroll.
        l.onScroll(list, n - 4, 4, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
