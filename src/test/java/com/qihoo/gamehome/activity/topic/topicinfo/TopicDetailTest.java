/*
 * Tests the topic page OneTopicInfomationActivity and ContinousPlayActivity against the stub
 * server. Before each test, singletons are reset, free space is registered and a microphone source
 * is installed; after each test the source is removed. open builds the page for a topic id and
 * waits until the topic and a first batch of replies have both loaded. The helpers read the page's
 * reply adapter by reflection, so the tests check the data the list holds rather than its laid-out
 * views. The tests cover reading and paging replies, posting text and voice replies and finding
 * them on a fresh page, and playing a topic's voices in sequence.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamehome.tabs.TopicTestSupport.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyItem;
import com.qihoo.gamehome.player.PlayListener;
import com.qihoo.gamehome.player.PlayerManager;
import com.qihoo.gamehome.tabs.TopicTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Topics of the stand-in's data file: read one from the list and the newest (3024, 23 replies,
 * four of them voices), reply by text and by voice, play the newest's voices one after another.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
    @Before
    public void setUp() {
        stubs.StubServer.ensureStarted();
        TopicTestSupport.resetSingletons();
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        TopicTestSupport.useMicrophone();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static OneTopicInfomationActivity open(String tid) throws Exception {
        Intent intent = new Intent().putExtra("topic_tid", tid).putExtra("topic_open_from", "860102x");
        final OneTopicInfomationActivity page = Robolectric.buildActivity(OneTopicInfomationActivity.class, intent)
                .setup().get();
        // Both conditions are needed because topicInfo can be set before any reply has arrived.
        waitFor(() -> page.topicInfo != null && adapterItems(page) > 0);
        return page;
    }

    private static int adapterItems(OneTopicInfomationActivity page) {
        // Reads the private adapter field; getItems is its backing list, so the count covers every
        // loaded reply, not just the visible rows.
        return ((com.qihoo.gamehome.activity.topic.topicinfo.reply.TopicReplyAdapter) ReflectionHelpers.getField(page, "adapter"))
                .getItems().size();
    }

    private static ReplyItem reply(OneTopicInfomationActivity page, int i) {
        return (ReplyItem) ((com.qihoo.gamehome.activity.topic.topicinfo.reply.TopicReplyAdapter) ReflectionHelpers
                .getField(page, "adapter")).getItems().get(i);
    }

    /**
     * A topic opened from the list shows its own head and replies, newest first; a reply's avatar
     * opens its poster's profile. The newest topic's 23 replies come 20 first, then the rest when
     * the list stops at its end.
     */
    @Test
    public void readsTopicWithReplies() throws Exception {
        // The page is opened the way a tap in the topic list opens it, instead of through open().
        Intent started = TopicTestSupport.openFromList("3020");
        final OneTopicInfomationActivity page = Robolectric.buildActivity(OneTopicInfomationActivity.class, started)
                .setup().get();
        waitFor(() -> page.topicInfo != null && adapterItems(page) > 0);
        assertEquals("Boss fight strategy", page.topicInfo.subject);
        assertEquals("Tom", page.topicInfo.nick);
        // Three replies, newest first, so index 0 holds floor 3.
        assertEquals(3, adapterItems(page));
        assertEquals(3, reply(page, 0).floor);
        assertEquals("2005", reply(page, 0).qid);
        assertEquals("Use the shield first.", reply(page, 0).content);
        assertEquals("I did it yesterday, keep trying.", reply(page, 2).content);

        android.widget.ListView replies = page.refreshListView.getRefreshableView();
        replies.setSelection(1);
        // Once the scroll has settled, list position 1 is the first child on screen, and its
        // avatar is the one clicked.
        waitFor(() -> replies.getFirstVisiblePosition() == 1);
        replies.getChildAt(0).findViewById(R.id.user_icon).performClick();
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals("2005", profile.getStringExtra("user_qid"));
        UserProfileActivity sunny = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        // The profile loads asynchronously; refreshing turning false marks the end of the load.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(sunny, "refreshing"));
        assertEquals("Sunny", ((TextView) sunny.findViewById(R.id.user_name)).getText().toString());
        // her four topics of the stand-in's lists
        assertEquals(sunny.getString(R.string.user_profile_btn_topics, 4),
                ((TextView) sunny.findViewById(R.id.profile_topics_btn)).getText().toString());

        final OneTopicInfomationActivity newest = open("3024");
        // The first page holds 20 of the 23 replies.
        assertEquals(20, adapterItems(newest));
        AbsListView list = newest.refreshListView.getRefreshableView();
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Calls the list's scroll listener directly. First visible 18 with 4 visible rows out of
        // 22 puts the last row (index 21) on screen, and going idle there asks for the next page.
        l.onScroll(list, 18, 4, 22);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> adapterItems(newest) > 20);
        int n = adapterItems(newest);
        // The next page appends the remaining 3 replies, so floors run from 23 at the top down to
        // 1 at the end.
        assertEquals(23, n);
        assertEquals(23, reply(newest, 0).floor);
        assertEquals(1, reply(newest, n - 1).floor);
    }

    /**
     * Two text replies go to the stand-in and are put on top of the list; opened again, the page
     * shows them as the user's own, and the older one's delete button takes that one away.
     */
    @Test
    public void repliesWithText() throws Exception {
        // Signs in as 2001, so that the replies posted are the user's own when the topic is
        // reopened.
        signIn("2001");
        final OneTopicInfomationActivity page = open("3022");
        List<String> cids = new ArrayList<String>();
        for (String text : new String[] {"Me too!", "And again"}) {
            // input_text_btn switches the recorder view to text input before the text is typed.
            page.findViewById(R.id.input_text_btn).performClick();
            ((EditText) page.recorderView.findViewById(R.id.reply_text)).setText(text);
            page.findViewById(R.id.send_reply_btn).performClick();
            // replying stays true while the post is in flight.
            waitFor(() -> !page.replying);
            assertEquals("Reply sent", TopicTestSupport.toast());
            assertEquals(text, reply(page, 0).content);
            // Type 1 is a text reply; the voice test expects 2.
            assertEquals(1, reply(page, 0).type);
            assertNotNull(reply(page, 0).cid);
            cids.add(reply(page, 0).cid);
        }

        final OneTopicInfomationActivity again = open("3022");
        assertEquals(cids.get(1), reply(again, 0).cid);
        assertEquals("And again", reply(again, 0).content);
        assertEquals(cids.get(0), reply(again, 1).cid);
        assertEquals("Me too!", reply(again, 1).content);
        // owner 1 marks a reply posted by the signed-in user, which is what gives it a delete
        // button.
        assertEquals(1, reply(again, 1).owner);
        android.widget.ListView list = again.refreshListView.getRefreshableView();
        list.setSelection(2);
        waitFor(() -> list.getFirstVisiblePosition() == 2);
        // Subtracting the first visible position turns list position 2 into a child index.
        list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.delete_button).performClick();
        // The deletion only goes ahead once the confirmation dialog's right button is pressed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        // Waits until the older reply's cid has left slot 1, which means the deletion has reached
        // the list.
        waitFor(() -> !cids.get(0).equals(reply(again, 1).cid));
        assertEquals("Deleted", TopicTestSupport.toast());

        // A third fresh page shows that the deletion was made on the server, not only in the open
        // page's list.
        final OneTopicInfomationActivity third = open("3022");
        assertEquals(cids.get(1), reply(third, 0).cid);
        assertFalse(cids.get(0).equals(reply(third, 1).cid));
    }

    /** A voice reply: recorded, uploaded to the voice storage under its name, then posted. */
    @Test
    public void repliesWithVoice() throws Exception {
        signIn("2001");
        final OneTopicInfomationActivity page = open("3023");
        TopicTestSupport.holdToRecord(page.recorderView);
        // Waiting for replying to turn true first makes sure the post has started; waiting only
        // for false could pass before the upload begins.
        waitFor(() -> page.replying);
        waitFor(() -> !page.replying);
        assertEquals("Reply sent", TopicTestSupport.toast());
        ReplyItem voice = reply(page, 0);
        assertEquals(2, voice.type);
        assertTrue(voice.duration >= 2000);
        // opened again: the voice as uploaded
        ReplyItem listed = reply(open("3023"), 0);
        assertEquals(voice.cid, listed.cid);
        assertEquals(2, listed.type);
        assertEquals(voice.content, listed.content);
        assertEquals(voice.duration, listed.duration);
        // The reply's content is the voice file's name, appended to the voice cache path to locate
        // the local recording.
        File recorded = new File(com.qihoo.gamehome.utils.CachePaths.getVoiceCachePath(page) + voice.content);
        // Fetches the file from storage by the same name and compares it byte for byte with the
        // local recording, so the test shows the upload stored exactly what was recorded.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://storage.example/standin" + voice.content + "?method=get").openConnection();
        byte[] stored = com.qihoo.gamehome.activity.PlayTestSupport.readAll(c.getInputStream());
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), stored);
    }

    /** The voices of the topic, floor by floor, play one after another; the replay button comes with them. */
    @Test
    public void playsVoicesOneAfterAnother() throws Exception {
        Intent intent = new Intent().putExtra("topic_tid", "3024").putExtra("topic_name", "Best game this week");
        // the player's own listener hears the start (the sandbox's audio plays out at once); it is
        // set before the screen, whose first voice may start while the screen is being set up
        final List<String> started = new ArrayList<String>();
        PlayerManager.getInstance(RuntimeEnvironment.getApplication()).setListener(new PlayListener() {
            // Records each started URL in order, so that the start order can be compared index by
            // index with the play list; the other callbacks do nothing.
            public void onStart(int playId, String url) {
                started.add(url);
            }
            public void onProgress(int playId, String url, float percent) {
            }
            public void onError(int playId, String url, Exception error) {
            }
            public void onStop(int playId, String url) {
            }
            public void onPause(int id, String url, float progress) {
            }
            public void onResume(int id, String url, float progress) {
            }
        });
        final ContinousPlayActivity screen = Robolectric.buildActivity(ContinousPlayActivity.class, intent).setup().get();
        waitFor(() -> screen.playView.playList.size() > 0);
        // Four voice replies, the first of them on floor "5".
        assertEquals(4, screen.playView.playList.size());
        assertEquals("5", ((PlayItem) screen.playView.playList.get(0)).floor);
        assertNotNull(screen.findViewById(R.id.replay_button));
        // each voice in turn, to the last, whose poster the screen names
        waitFor(() -> started.size() == 4 && screen.playView.currentIndex == 3);
        for (int i = 0; i < 4; i++) {
            // Voices started in the same order as the play list holds them.
            assertEquals(((PlayItem) screen.playView.playList.get(i)).soundUrl, started.get(i));
        }
        // After the last voice has started, the name view shows that voice's poster.
        waitFor(() -> ((PlayItem) screen.playView.playList.get(3)).name.equals(screen.playView.nameTv.getText().toString()));
    }
}
