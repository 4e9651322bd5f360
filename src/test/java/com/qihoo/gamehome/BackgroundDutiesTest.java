/*
 * Exercises the home app's background work under Robolectric through DaemonTestSupport. That
 * helper starts the game service, records the game lists it reports and resets the app's
 * singletons in close. The daily date-change alarm, the foreground-game watch with its floating
 * tip, and crash-log upload are each started from their trigger. They are then checked through the
 * game table, the window manager's views and what the stub server stored.
 */
package com.qihoo.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.logging.CrashLogHelper;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Background duties, each from its trigger, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDutiesTest {
    /**
     * A new one per test; tearDown's close unregisters its listener, destroys the service and
     * clears the singletons.
     */
    private DaemonTestSupport t;

    @Before
    public void setUp() {
        t = new DaemonTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        t.close();
    }

    private String column(String pkg, String column) {
        // Returns the first matching row's value for pkg, or null when no row matches; finally
        // closes the cursor either way.
        Cursor c = SortedGameStore.getInstance(t.app).query(new String[] {column}, "pkg_name=?",
                new String[] {pkg}, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static List<android.view.View> floating(WindowManager windows) {
        // The views currently added to the window manager, read through its Robolectric shadow; a
        // shown tip counts as one.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    /**
     * Makes pkg the top activity of the only running task, which is what the foreground watch
     * reads.
     */
    private void topTask(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) t.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void dateChangeAlarmOnWifiRefreshesTopGamesAndTheGamesExtraFields() throws Exception {
        t.startAndLoad();
        // rows stored without the forum links (as from the bundled top-games list offline)
        android.content.ContentValues noLinks = new android.content.ContentValues();
        // Blanking both links on every row means the later wait can only pass once the refresh
        // writes them again.
        noLinks.putNull("guide_url");
        noLinks.putNull("bbs_url");
        SortedGameStore.getInstance(t.app).update(noLinks, null, null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // the daily alarm DaemonService set on start fires
        ShadowAlarmManager alarms = shadowOf((AlarmManager) t.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // Picks the alarm whose saved intent has the date-changed action, the last match winning;
        // if none matches, daily stays null and the next line throws.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if ("com.qihoo.gamecenter.broadcast.DATE.CHANGED".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                daily = a;
            }
        }
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        // Kept so a changed MD5 later shows that a new top-games file was written.
        String shippedMd5 = GamePrefs.getCurrentTopGamesFileMd5(t.app);
        // Hands the alarm's intent to the manifest receivers directly instead of advancing the
        // clock a day.
        t.deliver(shadowOf(daily.operation).getSavedIntent());
        File topgames = new File(t.app.getFilesDir(), "topgames");
        // Needs both the game's guide link back and a changed top-games MD5.
        PlayTestSupport.waitFor(() -> "http://forum.example/guide/1001".equals(column("com.example.game.tankbattle", "guide_url"))
                && !shippedMd5.equals(GamePrefs.getCurrentTopGamesFileMd5(t.app)));
        assertEquals("http://forum.example/bbs/1001", column("com.example.game.tankbattle", "bbs_url"));
        List<String> lines = Files.readAllLines(topgames.toPath());
        // The refreshed file has six semicolon-separated lines.
        assertEquals(6, lines.size());
        assertTrue(lines.contains("com.example.game.racer;Street Racer;1004;104;4.3;230000;0"));
    }

    @Test
    public void gameInFrontGetsItsTipAndLeavingSavesItsPlayAndResortsTheList() throws Exception {
        t.startAndLoad();
        // Runs the main looper forward by a simulated minute so scheduled work has run before the
        // first task switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        WindowManager windows = (WindowManager) t.app.getSystemService(Context.WINDOW_SERVICE);
        topTask("com.example.game.tankbattle");
        // A game on top gives exactly one floating view.
        PlayTestSupport.waitFor(() -> floating(windows).size() == 1);

        // Switching to a non-game app ends the session: the tip is removed and an updated list is
        // sent.
        topTask("com.example.launcher");
        PlayTestSupport.waitFor(() -> !t.updated.isEmpty());
        assertTrue(floating(windows).isEmpty());
        assertEquals("1", column("com.example.game.tankbattle", "open_times"));
        // the played game is now the most recent one
        assertEquals(Arrays.asList("com.example.game.tankbattle", "com.example.game.chess",
                "com.example.game.fruitcut"), DaemonTestSupport.names(t.updated.get(t.updated.size() - 1)));
    }

    @Test
    public void crashLogsAreZippedUploadedAndDeleted() throws Exception {
        File dir = new File(t.app.getFilesDir().getParent(), "crashlog");
        dir.mkdirs();
        FileWriter log = new FileWriter(new File(dir, "1.log"));
        log.write("java.lang.IllegalStateException: test crash\n");
        log.close();
        // Earlier dumps may already be stored, so the count is kept and the new dump is read at
        // that index.
        int before = DaemonTestSupport.stored("crash.dumps").size();
        assertTrue(CrashLogHelper.hasPendingCrashes(t.app));
        CrashLogHelper.reportCrashes(t.app);
        PlayTestSupport.waitFor(() -> DaemonTestSupport.stored("crash.dumps").size() > before
                && !CrashLogHelper.hasPendingCrashes(t.app));
        Map<String, Object> dump = DaemonTestSupport.stored("crash.dumps").get(before);
        // The upload is named after the zip, and the zip is gone from the folder afterwards.
        assertTrue(((String) dump.get("filename")).startsWith("crashlog.zip."));
        assertTrue(((String) dump.get("mid")).startsWith("gmcenter_"));
        assertFalse(new File(dir, "crashlog.zip").exists());
    }
}
