/*
 * Checks what starting the application does, using a DaemonTestSupport helper that is created
 * before each test and closed after it. One test reads the services started and the connections
 * bound, through the Robolectric shadow of the application. Another loads the installed games and
 * checks their order and a few of their fields. The last makes the running process look like a
 * secondary process and checks that the two start methods then start nothing. Under
 * FreshProcessApplication, the download manager's static instance is cleared before each test's
 * onCreate.
 */
package com.qihoo.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.download.DownloadService;
import com.qihoo.gamehome.service.MsgCenterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** Job: Application start and the installed-games sync that DaemonService runs for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class GameHomeStartTest {
    /**
     * Per-test helper; its app field is the application these tests inspect.
     */
    private DaemonTestSupport t;

    @Before
    public void setUp() {
        t = new DaemonTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        // @After runs even when a test fails, so the helper is closed before the next test builds
        // its own.
        t.close();
    }

    @Test
    public void startInMainProcessStartsMessageAndDownloadServices() {
        ShadowApplication app = shadowOf(t.app);
        List<String> started = new ArrayList<String>();
        // Every startService intent recorded since the application was created is listed; only
        // class names are compared, so the order and the extras do not matter.
        for (Intent i : app.getAllStartedServices()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(MsgCenterService.class.getName()));
        assertTrue(started.contains(DownloadService.class.getName()));
        // Exactly two bound connections are allowed; one more bindService during start would fail
        // this.
        assertEquals(2, app.getBoundServiceConnections().size());
    }

    @Test
    public void daemonSyncsTheInstalledGamesAndListenersGetThemSorted() throws Exception {
        // the stand-in's filter knows three of the four launcher apps as games; with nothing opened
        // yet the default order (recent first) falls back to the names
        assertEquals(Arrays.asList("com.example.game.chess", "com.example.game.fruitcut",
                "com.example.game.tankbattle"), t.startAndLoad());
        // Index 0 is chess because the sorted list checked just above puts it first.
        ItemInfo chess = (ItemInfo) t.app.getGames().get(0);
        assertEquals("Chinese Chess", chess.label);
        assertEquals("1003", chess.softId);
        assertEquals(103, chess.categoryType);
        // the filter names an SDK app key for the games with friends and ranks only
        assertFalse(chess.isPromoted);
        // Index 2 is tankbattle in the same sorted list.
        assertTrue(((ItemInfo) t.app.getGames().get(2)).isPromoted);
    }

    @Test
    public void otherProcessesStartNoService() {
        // The process name differs from the application's own, but the pid is this process's, so
        // the app finds itself running as that other process.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "com.qihoo.gamecenter:remote", Process.myPid(), null);
        shadowOf((ActivityManager) t.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        ShadowApplication app = shadowOf(t.app);
        // Services started so far are cleared, so only the two calls below can add any.
        app.clearStartedServices();
        t.app.startGameService();
        t.app.startMessageService(t.app);
        // Null means that neither call queued a started service.
        assertNull(app.getNextStartedService());
    }
}
