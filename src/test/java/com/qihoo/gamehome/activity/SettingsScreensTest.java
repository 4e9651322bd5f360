/*
 * Exercises the rows of the settings screen through real list item clicks: the about dialog, the
 * update-notification toggle, clearing the voice cache, and the license page with its
 * experience-plan checkbox. It also covers the crash-report prompt that pending crash logs bring
 * up. setUp drops stale toast windows and builds a fresh SettingsActivity, but does not start the
 * server, so the crash-log test starts it itself. Background results are awaited with
 * PlayTestSupport.waitFor.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.about.AboutLicenseActivity;
import com.qihoo.gamehome.activity.about.BugReportActivity;
import com.qihoo.gamehome.logging.CrashLogHelper;
import com.qihoo.gamehome.ui.AboutDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.prefs.AppSettings;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (main menu) and the license page it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;
    /**
     * Built anew in setUp for each test; tap clicks rows of its list.
     */
    private SettingsActivity settings;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.freshToasts();
        app = RuntimeEnvironment.getApplication();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        list = settings.listView;
    }

    /** Taps the row titled titleId as the list delivers the tap. */
    private void tap(int titleId) {
        // Item ids equal title string resources, so the loop finds the row by id, clicks the first
        // match and returns.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == titleId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, titleId);
                return;
            }
        }
        // A missing row fails the test and names the row's title.
        throw new AssertionError("no row " + app.getString(titleId));
    }

    /** Crash logs waiting and no choice made yet: settings asks; OK keeps "send" and sends them. */
    @Test
    public void pendingCrashLogsOpenTheReportPromptWhoseOkSendsThem() throws Exception {
        // Only this test sends anything to the server, and setUp does not start it.
        stubs.StubServer.ensureStarted();
        // The crash-log folder sits beside the files directory. One .log file there is enough for
        // the screen to treat logs as pending.
        File dir = new File(app.getFilesDir().getParent(), "crashlog");
        dir.mkdirs();
        FileOutputStream log = new FileOutputStream(new File(dir, "1.log"));
        log.write("java.lang.IllegalStateException: test crash\n".getBytes("UTF-8"));
        log.close();
        // A second SettingsActivity is built because the prompt is started while the screen is
        // created. The one from setUp was created before the log existed.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent prompt = shadowOf(again).getNextStartedActivity();
        assertEquals(BugReportActivity.class.getName(), prompt.getComponent().getClassName());

        Robolectric.buildActivity(BugReportActivity.class, prompt).setup().get().findViewById(R.id.btn_ok).performClick();
        // OK stores the choice as 1. The logs are then sent in the background, so the pending
        // check is waited on.
        assertEquals(1, HomePrefs.getCrashReport(app));
        waitFor(() -> !CrashLogHelper.hasPendingCrashes(app));
    }

    @Test
    public void licenseRowOpensTheBundledPageWithItsAgreementBox() throws Exception {
        tap(R.string.about_license);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutLicenseActivity.class.getName(), opened.getComponent().getClassName());

        AboutLicenseActivity page = Robolectric.buildActivity(AboutLicenseActivity.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/about_license.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset shows that the page the WebView was told to load really is bundled.
        page.getAssets().open("html/about_license.html").close();
        // The checkbox flips the stored plan flag whichever way it starts, so the flag is read
        // first and its opposite is expected.
        boolean joined = AppUtils.getUserExpPlan(page);
        page.findViewById(R.id.check_box).performClick();
        assertEquals(!joined, AppUtils.getUserExpPlan(page));
    }

    @Test
    public void eachListedRowDoesItsJob() throws Exception {
        tap(R.string.setting_about);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The same read-then-expect-the-opposite check as for the plan flag.
        boolean notify = AppSettings.isGameUpdateNotify(app);
        tap(R.string.setting_gameupdate_notify);
        assertEquals(!notify, AppSettings.isGameUpdateNotify(app));

        // An empty file in the voice cache is enough to see whether the clear removes it.
        File clip = new File(CachePaths.getVoiceCachePath(app), "clip.amr");
        clip.getParentFile().mkdirs();
        new FileOutputStream(clip).close();
        tap(R.string.setting_clear_voice_cache);
        // Clearing waits on the confirmation dialog's right button and then deletes in the
        // background, so both the deletion and the done toast are waited for.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> !clip.exists());
        waitFor(() -> app.getString(R.string.setting_clear_voice_cache_tips).equals(PlayTestSupport.toast(app)));
        assertFalse(clip.exists());
    }
}
