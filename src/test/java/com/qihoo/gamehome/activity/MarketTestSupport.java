package com.qihoo.gamehome.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadService;
import com.qihoo.gamehome.service.DaemonService;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Waits for work the market screens run on background threads, and sets up wifi and downloads. */
public final class MarketTestSupport {
    private MarketTestSupport() {
    }

    /**
     * Runs the main looper, 100 ms of its clock a turn, until the condition holds (at most 90 s, as
     * PlayTestSupport.waitFor).
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Connects wifi (no mobile-data download prompt), mounts the SD card, gives the storage free
     * space and binds DownloadManager to a running DownloadService, as the application's start
     * does on a device; no download is left from earlier tests.
     */
    public static void useWifiAndDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), app.getCacheDir(),
                app.getCacheDir().getParentFile()}) {
            dir.mkdirs();
            ShadowStatFs.registerStats(dir, 100000, 50000, 50000); // about 200 MB free
        }
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        // one DownloadManager per process: a sandbox reused by an earlier test still holds that
        // test's application, so the manager is made again for this one
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        DownloadManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> DownloadManager.getInstance().getService() != null
                && DownloadManager.getInstance().getService().isInitialized());
        // the download store outlives a test: downloads of earlier tests in this process go first
        for (Object info : DownloadManager.getDownloads()) {
            DownloadManager.deleteDownload(app, ((DownloadInfo) info).getKey(), true);
        }
        waitUntil(() -> DownloadManager.getDownloads().isEmpty());
    }

    /**
     * The market as MainActivity starts it: as the content of a tab, with the tab host as parent
     * (the test runs with the RealTabHost and RealTabSpec shadows).
     */
    public static GameMarketActivity openMarketInHost() {
        ActivityGroup host = Robolectric.buildActivity(ActivityGroup.class).setup().get();
        ActivityController<GameMarketActivity> market = Robolectric.buildActivity(GameMarketActivity.class);
        shadowOf(market.get()).setParent(host);
        return market.setup().get();
    }

    /** Lets the application's game service bind, so screens that wait for the games list go on. */
    public static void bindGameService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class),
                Robolectric.buildService(DaemonService.class).create().get().onBind(new Intent(app, DaemonService.class)));
    }
}
