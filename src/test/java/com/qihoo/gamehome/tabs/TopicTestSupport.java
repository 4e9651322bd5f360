package com.qihoo.gamehome.tabs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;

import org.robolectric.RuntimeEnvironment;


/** Shared by the topic tests: sign-in state, the last toast, the stand-in, recording. */
public final class TopicTestSupport {
    private TopicTestSupport() {
    }

    /** The account state the login job leaves behind for qid (the stand-in reads Q=u_qid). */
    public static void signIn(String qid) {
        Context c = RuntimeEnvironment.getApplication();
        AccountPrefs.putString2(c, "q", "Q=u_" + qid);
        AccountPrefs.putString2(c, "t", "T=t_" + qid);
        AccountPrefs.putString2(c, "qid", qid);
        AccountPrefs.putString2(c, "username", "user" + qid);
        AccountPrefs.putBoolean2(c, "is_login", true);
    }

    /**
     * A microphone that gives 20 ms of a tone each real millisecond (SystemClock.sleep would only
     * move the sandbox's clock, and a recording could pass its limit before the test looks).
     */
    public static void useMicrophone() {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInShortArray(short[] a, int off, int n, boolean blocking) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < n; i++, t++) {
                    a[off + i] = (short) (6000 * Math.sin(t * 0.35));
                }
                return n;
            }
        });
    }

    /**
     * The app keeps a few objects in static fields for its one process (the toast window, the voice
     * player); each test has a fresh application, so they start again.
     */
    public static void resetSingletons() {
        com.qihoo.gamehome.activity.PlayTestSupport.freshToasts();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.qihoo.gamehome.player.PlayerManager.class, "instance", null);
    }

    /** The text CustomToast shows now, or null. */
    public static String toast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            View text = v.findViewById(R.id.text);
            if (text instanceof TextView) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }

    /** The row of topic tid in the all-topics tab (main tab 1), tapped: the page it starts. */
    public static android.content.Intent openFromList(String tid) throws Exception {
        com.qihoo.gamehome.activity.topic.TopicManagerActivity lists = org.robolectric.Robolectric
                .buildActivity(com.qihoo.gamehome.activity.topic.TopicManagerActivity.class).setup().get();
        lists.tabHost.setCurrentTab(1);
        final TopicListTab all = (TopicListTab) TopicListsTest.fragment(lists, 1);
        com.qihoo.gamehome.activity.PlayTestSupport.waitFor(() -> all.adapter != null && !all.loading
                && all.adapter.getItems().size() > 0);
        int row = 0;
        while (!tid.equals(((com.qihoo.gamehome.model.TopicInfo) all.adapter.getItems().get(row)).tid)) {
            row++;
        }
        // a row of the list shows one topic's two items
        all.adapter.getView(row / all.adapter.getColumnCount(), null, all.refreshList.getRefreshableView()).performClick();
        return shadowOf(lists).getNextStartedActivity();
    }

    /**
     * Another client publishes a topic (plain fields, as PublishTopicTask sends them); returns its
     * tid.
     */
    public static String publishThroughStandIn(String qid, String subject) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://api.games.example/4/voice/newthread?pkgname=com.example.game.tankbattle&softid=1001"
                        + "&sound_url=topic_voice_3001&sound_length=2000&pic_url=&subject="
                        + java.net.URLEncoder.encode(subject, "UTF-8")).openConnection();
        c.setRequestProperty("Cookie", "Q=u_" + qid + ";T=t_" + qid);
        String body = new String(com.qihoo.gamehome.activity.PlayTestSupport.readAll(c.getInputStream()), "UTF-8");
        return new org.json.JSONObject(body).getJSONObject("data").getString("tid");
    }

    /**
     * Holds the record button of recorder until it has recorded 3 s (the microphone of the test
     * gives its data faster than real time), then lets go.
     */
    public static void holdToRecord(View recorder) throws Exception {
        View button = recorder.findViewById(R.id.recorder_btn);
        long now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            assertTrue("timed out", System.currentTimeMillis() < end);
        } while ((Long) org.robolectric.util.ReflectionHelpers.getField(recorder, "recordDuration") < 3000);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

}
