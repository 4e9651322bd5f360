/*
 * Taps the check-upgrade row of the settings screen and waits for the upgrade ConfirmDialog to
 * show the new version's text. It then checks that the dialog's right button queues a download of
 * the app's own package. setUp starts the test server and, through MarketTestSupport, switches on
 * Wi-Fi and the download service that the download relies on.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.MarketTestSupport.useWifiAndDownloadService;
import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.ui.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The self-upgrade check from the settings screen: the upgrade dialog downloads the new version. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpgradeTest {

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
        useWifiAndDownloadService();
    }

    @Test
    public void checkOffersTheNewVersionAndUpdateNowDownloadsIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.listView;
        // Rows are matched by item id, which equals the row's title string resource. The click
        // passes that id on as the list itself would.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == R.string.setting_check_upgrade) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, R.string.setting_check_upgrade);
            }
        }
        // The check finishes in the background, so the dialog shows later. The type check skips
        // any other dialog that was shown before it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("New version 2.0.0\nGame lists load 30% faster; a new friends tab.",
                ((TextView) upgrade.findViewById(R.id.custom_dialog_msg)).getText().toString());
        upgrade.findViewById(R.id.dialog_right_btn).performClick(); // update now

        String self = settings.getPackageName();
        // Downloads are looked up by package name, here the settings activity's own package.
        waitUntil(() -> DownloadManager.getItem(self) != null);
    }
}
