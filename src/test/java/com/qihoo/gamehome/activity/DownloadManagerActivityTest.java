package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.MarketTestSupport.bindGameService;
import static com.qihoo.gamehome.activity.MarketTestSupport.useWifiAndDownloadService;
import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The downloads and updates screen, as the download notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    private static final String CHESS = "com.example.game.chess";

    @Before
    public void setUp() {
        StubServer.ensureStarted();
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
}
