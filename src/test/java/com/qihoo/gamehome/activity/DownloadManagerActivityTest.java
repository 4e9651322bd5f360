package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.MarketTestSupport.bindGameService;
import static com.qihoo.gamehome.activity.MarketTestSupport.useWifiAndDownloadService;
import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;


/** The downloads and updates screen, as the download notification and the update notice open it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    private static final String CHESS = "com.example.game.chess";

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
        useWifiAndDownloadService();
        bindGameService();
    }

    @Test
    public void listsAFinishedDownloadAndItsRowPopupRemovesIt() {
        App chess = new App();
        chess.setId("1003");
        chess.setTitle("Chinese Chess");
        chess.setPackageName(CHESS);
        chess.setVersionCode(5);
        chess.setDownloadUrl("http://download.example/apk/1003.apk");
        DownloadManager.submitDownload(RuntimeEnvironment.getApplication(), chess, false, false);
        waitUntil(() -> DownloadManager.getItem(CHESS) != null
                && DownloadStatus.isCompleted(DownloadManager.getItem(CHESS).getStatus()));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class)
                .putExtra("flag_gamecenter_launche_from", "notification");
        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, open).setup().get();
        waitUntil(() -> screen.adapter.getChildCount(screen.getString(R.string.section_new_label)) == 1);

        // a tap on the row opens its popup; "remove" there deletes the download
        int row = 1; // under the "Downloads" header
        waitUntil(() -> screen.listView.getChildCount() > row);
        View rowView = screen.listView.getChildAt(row);
        screen.listView.performItemClick(rowView, row, row);
        rowView.findViewById(R.id.popup_menu_item_remove).performClick();
        waitUntil(() -> DownloadManager.getItem(CHESS) == null
                && screen.adapter.getChildCount(screen.getString(R.string.section_new_label)) == 0);
        waitUntil(() -> screen.blankTipView.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.adapter.getChildCount(screen.getString(R.string.section_update_label)));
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
        ComponentName launcher = new ComponentName(CHESS, CHESS + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        app.startGameService();
        waitUntil(() -> app.getGames() != null && !app.getGames().isEmpty());

        // the daily game-update check asks the server and keeps the list
        UpdateChecker.checkUpdatesAsync(app.getGames(), app);
        waitUntil(() -> !GameUpdateManager.loadCachedGames().isEmpty());

        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent(app, DownloadManagerActivity.class)).setup().get();
        String updates = screen.getString(R.string.section_update_label);
        waitUntil(() -> screen.adapter.getChildCount(updates) == 1);

        int header = 1; // "Downloads" (empty), then "Updates"
        waitUntil(() -> screen.listView.getChildCount() > header);
        screen.listView.getChildAt(header).findViewById(R.id.LDMS_BtnLayout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitUntil(() -> DownloadManager.getItem(CHESS) != null);
    }
}
