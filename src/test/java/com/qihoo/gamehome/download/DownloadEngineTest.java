/*
 * Tests the download path against the local test server. The first test follows DownloadService
 * from submitTask to a finished file. Others run DownloadMonitor directly on a DownloadInfo for
 * the resume, pause and error statuses, and one checks InstalledAppManager's listener callbacks.
 * The task and run helpers build a minimal DownloadInfo and drive one monitor pass on the calling
 * thread, so its status and file can be checked as soon as run returns. Expected bytes come from
 * fetching the same URL straight from the server.
 */
package com.qihoo.gamehome.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.utils.AppListListener;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    /**
     * Download URL answered by the test server; fetch reads the same bytes for comparison.
     */
    private static final String APK = "http://download.example/apk/1001.apk";

    private Context context;

    @Before
    public void setUp() {
        // Started before each test, because both fetch and the monitor request the example URLs.
        stubs.StubServer.ensureStarted();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Holds only what a monitor pass needs here: package name, download URL and saved path, the
     * path being set through the context.
     */
    private DownloadInfo task(String url, File saved) {
        AppBase item = new AppBase();
        item.setPackageName("com.example.game1001");
        item.setDownloadUrl(url);
        DownloadInfo info = new DownloadInfo();
        info.item = item;
        info.setSavedPath(context, saved.getPath());
        return info;
    }

    private void run(DownloadInfo info) {
        // Status 192 is set before each pass, and the monitor runs synchronously, since callers
        // assert right after run returns.
        info.setStatus(192);
        new DownloadMonitor(new DownloadService(), context, info).execute(context);
    }

    /**
     * The job: a submitted game goes through the service's start and resolve tasks, is fetched
     * through the download wrapper URL (a redirect to the file) into the download folder, and ends
     * at 200.
     */
    @Test
    public void submittedGameIsDownloadedIntoTheDownloadFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free blocks for external storage, so the storage reports space to download
        // into.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // The service finishes its setup in the background; submitTask is called only once it
        // reports initialized and its static taskExecutor exists, waiting up to 5 seconds.
        for (int i = 0; i < 100 && !(service.isInitialized() && DownloadService.taskExecutor != null); i++) {
            Thread.sleep(50);
        }
        App app = new App();
        app.setPackageName("com.example.game1001");
        app.setTitle("Game 1001");
        app.setVersionName("1.0");
        app.setDownloadUrl(APK);
        service.submitTask(context, app, false, false);

        DownloadInfo info = null;
        // Waits up to 15 seconds for a final status with the task no longer busy, so the file is
        // complete before it is read.
        for (int i = 0; i < 300 && (info == null || !DownloadStatus.isFinalStatus(info.getStatus()) || info.busy.get()); i++) {
            Thread.sleep(50);
            info = service.getItem("com.example.game1001");
        }
        assertEquals(200, info.getStatus());
        File saved = new File(info.getSavedPath());
        // The file lands in a fixed folder directly under external storage, not in a path the test
        // chose.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "360gmdownload"), saved.getParentFile());
        assertArrayEquals(fetch(APK), Files.readAllBytes(saved.toPath()));
    }

    /** A partial file is continued from its length with a Range request, not fetched again. */
    @Test
    public void partialFileIsResumedFromItsLength() throws Exception {
        byte[] whole = fetch(APK);
        File saved = new File(context.getCacheDir(), "1001.apk");
        byte[] head = new byte[1000];
        // The existing 1000 bytes are 'X', unlike the real file, so finding them intact proves
        // they were not downloaded again.
        Arrays.fill(head, (byte) 'X');
        FileOutputStream out = new FileOutputStream(saved);
        out.write(head);
        out.close();

        DownloadInfo info = task(APK, saved);
        run(info);

        assertEquals(200, info.getStatus());
        // Total bytes is the full file length, not just the remainder that was fetched.
        assertEquals(whole.length, info.getTotalBytes());
        byte[] got = Files.readAllBytes(saved.toPath());
        assertArrayEquals(head, Arrays.copyOf(got, 1000));
        // From offset 1000 on, the file holds the server's bytes from that same offset, so the
        // transfer started at the existing length.
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
    }

    /** A paused task (control 1) stops at 193; a missing file ends with the server's 404. */
    @Test
    public void pauseAndServerErrorGiveTheirStatus() throws Exception {
        File saved = new File(context.getCacheDir(), "paused.apk");
        // Removed first, so a leftover from an earlier run cannot give the file a length.
        saved.delete();
        DownloadInfo paused = task(APK, saved);
        paused.control = 1;
        run(paused);
        assertEquals(193, paused.getStatus());
        // A pause leaves the file with no bytes written.
        assertEquals(0, saved.length());

        DownloadInfo missing = task("http://download.example/none/1001.apk", new File(context.getCacheDir(), "none.apk"));
        run(missing);
        // The status takes the HTTP code the server answered with.
        assertEquals(404, missing.getStatus());
    }

    /** A game installed on the phone (the package receiver's addApp) reaches the service's installed-app listener. */
    @Test
    public void anInstalledGameIsPassedToTheInstalledAppListeners() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game1001";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Installs the package in Robolectric's package manager before addApp is told about it.
        shadowOf(context.getPackageManager()).installPackage(installed);
        List<String> added = new CopyOnWriteArrayList<String>();
        InstalledAppManager.addListener(new AppListListener() {
            public void onInit() {
            }
            public void onAppUpdated(AppViewState appInfo) {
            }
            public void onAppRemoved(String packageName) {
            }
            public void onAppAdded(AppViewState appInfo) {
                // Per the final assertion, the subtitle each listener receives is the package
                // name.
                added.add(appInfo.getSubtitle());
            }
        });
        InstalledAppManager.addApp(context, installed.packageName);
        // Delivery may be posted to the main looper, so the loop idles it between sleeps, for up
        // to 5 seconds.
        for (int i = 0; i < 100 && added.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(installed.packageName), added);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body of url into a byte array.
        return PlayTestSupport.readAll(new URL(url).openStream());
    }
}
