/*
 * Drives DownloadManagerActivity, which lists downloads under one section label and updates under
 * another. Before each test the app is started, Wi-Fi and the download service are set up, and the
 * game service is bound. The first test downloads a game from the market's ranking tab, checks its
 * row and removes it through the row popup. The second resumes a download that was paused before
 * the screen opened. The third installs an older chess, runs the update check and starts the
 * update from the update-all dialog. Each step waits with waitUntil, since downloads and list
 * loads complete later.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.MarketTestSupport.bindGameService;
import static com.qihoo.gamehome.activity.MarketTestSupport.openMarketInHost;
import static com.qihoo.gamehome.activity.MarketTestSupport.useWifiAndDownloadService;
import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.helper.GameUpdateManager;
import com.qihoo.gamehome.receiver.UpdateChecker;
import com.qihoo.gamehome.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The downloads and updates screen, as the download notification and the update notice open it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    /**
     * Package names used both for the downloads and for the DownloadManager lookups.
     */
    private static final String CHESS = "com.example.game.chess";
    private static final String FRUIT = "com.example.game.fruitcut";
    private static final String SNAIL = "com.example.game.snail";

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
        useWifiAndDownloadService();
        bindGameService();
    }

    /**
     * Opens the screen the way the download notification does, with the launch-source extra set to
     * notification.
     */
    private static DownloadManagerActivity openDownloads() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class)
                .putExtra("flag_gamecenter_launche_from", "notification");
        return Robolectric.buildActivity(DownloadManagerActivity.class, open).setup().get();
    }

    /**
     * Reads the text of a TextView inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = {stubs.host.RealTabHost.class, stubs.host.RealTabSpec.class})
    public void aRankingRowsDownloadIsListedWithItsNameSizeAndVersionAndItsRowPopupRemovesIt() {
        GameMarketActivity market = openMarketInHost();
        // Tab 2 is the ranking tab.
        market.tabHost.setCurrentTab(2);
        // The tab's fragment and its view appear only after the switch, so both are waited for
        // before the list is looked up.
        waitUntil(() -> market.tabAdapter.getFragments().get(2) != null
                && ((Fragment) market.tabAdapter.getFragments().get(2)).getView() != null);
        ListView ranking = (ListView) ((Fragment) market.tabAdapter.getFragments().get(2)).getView()
                .findViewById(R.id.TabTopListView);
        // Waits until the ranking list has laid out more than one row.
        waitUntil(() -> ranking.getChildCount() > 1);
        ranking.getChildAt(0).findViewById(R.id.TTLV_DownloadState).performClick(); // Fruit Cut 3.0, most downloaded
        // Waits until the download exists and has completed before opening the downloads screen.
        waitUntil(() -> DownloadManager.getItem(FRUIT) != null
                && DownloadStatus.isCompleted(DownloadManager.getItem(FRUIT).getStatus()));

        DownloadManagerActivity screen = openDownloads();
        // Waits until the download section holds exactly one entry.
        waitUntil(() -> screen.adapter.getChildCount(screen.getString(R.string.section_new_label)) == 1);

        int row = 1; // under the "Downloads" header
        waitUntil(() -> screen.listView.getChildCount() > row);
        // getChildAt counts the laid-out views with the header, so child 1 is the first download.
        View rowView = screen.listView.getChildAt(row);
        assertEquals("Fruit Cut", text(rowView, R.id.app_name));
        assertEquals("65.54 kB", text(rowView, R.id.app_full_size)); // the stand-in's APKs are 64 KiB
        assertEquals("3.0", text(rowView, R.id.complete_text));

        // a tap on the row opens its popup; "remove" there deletes the download
        screen.listView.performItemClick(rowView, row, row);
        // The remove item is looked up inside the row view that the popup was opened from.
        rowView.findViewById(R.id.popup_menu_item_remove).performClick();
        // The removal must clear both the manager's entry and the list section.
        waitUntil(() -> DownloadManager.getItem(FRUIT) == null
                && screen.adapter.getChildCount(screen.getString(R.string.section_new_label)) == 0);
        // The blank tip is shown once the list is empty; the next line checks that the updates
        // section is empty too.
        waitUntil(() -> screen.blankTipView.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.adapter.getChildCount(screen.getString(R.string.section_update_label)));
    }

    @Test
    public void continueOnAPausedRowResumesTheDownload() {
        // a download paused elsewhere (the detail page's or the notification's pause button)
        App snail = new App();
        snail.setId("1101");
        snail.setTitle("Slow Snail");
        snail.setPackageName(SNAIL);
        snail.setVersionCode(2);
        snail.setDownloadUrl("http://cdn.apps.example/apk-slow/1101.apk"); // answers after 1.5 s
        // Submits the download straight to the DownloadManager, without any screen.
        DownloadManager.submitDownload(RuntimeEnvironment.getApplication(), snail, false, false);
        // Waits until the download exists and its status counts as a warning code, and only then
        // pauses it.
        waitUntil(() -> DownloadManager.getItem(SNAIL) != null
                && DownloadStatus.isWarningCode(DownloadManager.getItem(SNAIL).getStatus()));
        DownloadManager.pauseDownload(RuntimeEnvironment.getApplication(), SNAIL);
        // Waits for status 193, so the pause has been recorded before the screen opens.
        waitUntil(() -> DownloadManager.getItem(SNAIL).getStatus() == 193);

        DownloadManagerActivity screen = openDownloads();
        // The paused download is the single entry in the download section.
        waitUntil(() -> screen.adapter.getChildCount(screen.getString(R.string.section_new_label)) == 1);
        int row = 1; // under the "Downloads" header
        waitUntil(() -> screen.listView.getChildCount() > row);
        View button = screen.listView.getChildAt(row).findViewById(R.id.btn_app_status);
        // A paused row's button reads Continue.
        assertEquals(screen.getString(R.string.action_continue), ((TextView) button).getText().toString());
        button.performClick();
        // After the click, the download must complete and the same row's button must switch to
        // Install.
        waitUntil(() -> DownloadStatus.isCompleted(DownloadManager.getItem(SNAIL).getStatus())
                && screen.getString(R.string.action_install).equals(text(screen.listView.getChildAt(row), R.id.btn_app_status)));
    }

    @Test
    public void installedGameWithANewerVersionIsAnUpdateAndUpdateAllDownloadsIt() {
        GameHomeApplication app = (GameHomeApplication) RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = CHESS;
        installed.versionCode = 3; // the catalogue has version 5
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = CHESS;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Chess also needs a MAIN/LAUNCHER activity, so that the games sync lists it as an
        // installed game.
        ComponentName launcher = new ComponentName(CHESS, CHESS + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // Starting the game service runs the sync; the wait holds until the installed games are
        // loaded.
        app.startGameService();
        waitUntil(() -> app.getGames() != null && !app.getGames().isEmpty());

        // the daily game-update check asks the server and keeps the list
        UpdateChecker.checkUpdatesAsync(app.getGames(), app);
        // Waits until the update check has stored a non-empty list of cached games.
        waitUntil(() -> !GameUpdateManager.loadCachedGames().isEmpty());

        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent(app, DownloadManagerActivity.class)).setup().get();
        String updates = screen.getString(R.string.section_update_label);
        // Chess is the one update, because its installed version is older than the catalogue's.
        waitUntil(() -> screen.adapter.getChildCount(updates) == 1);

        int header = 1; // "Downloads" (empty), then "Updates"
        waitUntil(() -> screen.listView.getChildCount() > header);
        // Clicks the button layout in child 1, which opens a confirmation dialog.
        screen.listView.getChildAt(header).findViewById(R.id.LDMS_BtnLayout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's right button confirms, and the chess download starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        // Waits until DownloadManager holds a chess entry, proof that confirming started the
        // download.
        waitUntil(() -> DownloadManager.getItem(CHESS) != null);
        // the test ends once the row shows the finished download, so that no completion of it
        // reaches this screen during a later test
        waitUntil(() -> screen.listView.getChildCount() > header + 1 && screen.getString(R.string.action_install)
                .equals(text(screen.listView.getChildAt(header + 1), R.id.btn_app_status)));
    }
}
