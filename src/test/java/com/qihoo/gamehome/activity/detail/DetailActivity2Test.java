/*
 * Opens DetailActivity2 with the extras that open builds and checks four catalogue cases. Soft id
 * 1001 shows a sized download bar, downloads, and on a second click starts an APK install intent.
 * 1101 is paused and then resumed from the action button. 1003 shows the header facts with the
 * bottom bar gone, and 9999 shows the not-recorded tip with no tabs. The download tests call
 * useWifiAndDownloadService before opening, and each check polls through waitUntil, because tabs,
 * downloads and loads finish after the calls that start them.
 */
package com.qihoo.gamehome.activity.detail;

import static com.qihoo.gamehome.activity.MarketTestSupport.useWifiAndDownloadService;
import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Game detail as the ranking and search lists open it (TopListAdapter's extras). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.host.RealTabHost.class, stubs.host.RealTabSpec.class})
public class DetailActivity2Test {

    // Every test starts from PlayTestSupport.start before any activity is built.
    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
    }

    // Every test gets the same fixed intent_src, statIndexKey and from extras; only soft id, name
    // and package differ. setup() carries the activity through create, start and resume before
    // returning it.
    private static DetailActivity2 open(String softId, String name, String pkg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity2.class)
                .putExtra("intent_src", "21").putExtra("statIndexKey", 0)
                .putExtra(DetailActivity2.EXTRA_SOFT_ID, softId).putExtra(DetailActivity2.EXTRA_NAME, name)
                .putExtra(DetailActivity2.EXTRA_PKG_NAME, pkg).putExtra(DetailActivity2.EXTRA_FROM, "800301x");
        return Robolectric.buildActivity(DetailActivity2.class, intent).setup().get();
    }

    @Test
    public void detailShowsOneTabPerLinkAndDownloadsFromTheBar() {
        useWifiAndDownloadService();
        DetailActivity2 detail = open("1001", "Tank Battle", "com.example.game.tankbattle");
        waitUntil(() -> detail.tabAdapter.getCount() == 2);
        TextView bar = (TextView) detail.findViewById(R.id.txtDownload);
        // The bar's label carries the game's size, here 5.00M for soft id 1001.
        assertEquals("Download(5.00M)", bar.getText().toString());

        detail.findViewById(R.id.downLoadButton).performClick();
        // The download item is looked up by package name, so the extra passed to open is the key
        // the manager uses.
        waitUntil(() -> DownloadManager.getItem("com.example.game.tankbattle") != null);
        waitUntil(() -> detail.findViewById(R.id.ProgressBarFullLayout).getVisibility() == View.VISIBLE);
        // Completion is awaited before the second click, because only a finished download turns
        // the click into an install.
        waitUntil(() -> DownloadStatus.isCompleted(DownloadManager.getItem("com.example.game.tankbattle").getStatus()));
        detail.findViewById(R.id.downLoadButton).performClick(); // a finished download installs
        // getNextStartedActivity removes each intent it returns, so every poll moves past earlier
        // starts until one carries the APK MIME type.
        waitUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && "application/vnd.android.package-archive".equals(started.getType());
        });
    }

    @Test
    public void actionButtonPausesARunningDownloadAndResumesAPausedOne() {
        useWifiAndDownloadService();
        String pkg = "com.example.game.snail"; // its APK answers after 1.5 s
        DetailActivity2 detail = open("1101", "Slow Snail", pkg);
        waitUntil(() -> detail.tabAdapter.getCount() == 2);
        detail.findViewById(R.id.downLoadButton).performClick();
        ImageView leftButton = (ImageView) detail.findViewById(R.id.left_button);
        // The action button is pressed only once all three hold: the item exists, its status
        // passes isWarningCode, and the left button shows the pause drawable.
        waitUntil(() -> DownloadManager.getItem(pkg) != null
                && DownloadStatus.isWarningCode(DownloadManager.getItem(pkg).getStatus())
                && shows(leftButton, R.drawable.sw_pause));
        View action = detail.findViewById(R.id.actionButton);

        action.performClick();
        // After the first press the status must be 193 and the left button must switch to the
        // start drawable.
        waitUntil(() -> DownloadManager.getItem(pkg).getStatus() == 193 && shows(leftButton, R.drawable.sw_start));

        action.performClick();
        // The second press resumes the same item, and it must then run to completion.
        waitUntil(() -> DownloadStatus.isCompleted(DownloadManager.getItem(pkg).getStatus()));
    }

    // Compares the resource the background was created from; a null background returns false
    // before shadowOf is reached.
    private static boolean shows(ImageView button, int drawable) {
        return button.getBackground() != null && shadowOf(button.getBackground()).getCreatedFromResId() == drawable;
    }

    @Test
    public void aNormalPageShowsTheHeaderWithTheGameFactsAndNoDownloadBar() {
        DetailActivity2 detail = open("1003", "Chinese Chess", "com.example.game.chess"); // display_type 0
        waitUntil(() -> detail.tabAdapter.getCount() == 2);
        assertEquals("Version: 1.0.5", ((TextView) detail.findViewById(R.id.gameversion)).getText().toString());
        assertEquals("Language: Chinese", ((TextView) detail.findViewById(R.id.gamelanguage)).getText().toString());
        assertEquals("Very good", ((TextView) detail.findViewById(R.id.gamescore_comment)).getText().toString()); // 7.2
        // On this page both the compensate view and the bottom download bar stay GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.compensate).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void gameNotInTheCatalogueShowsTheNotRecordedTip() {
        DetailActivity2 detail = open("9999", "Unknown", "com.example.unknown");
        waitUntil(() -> detail.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.game_has_not_been_record),
                ((TextView) detail.findViewById(R.id.no_data_tips)).getText().toString());
        // An unknown soft id builds no tabs at all.
        assertEquals(0, detail.tabAdapter.getCount());
        // isShown is true only if the view and all of its ancestors are visible, so the loading
        // view stays on screen beside the tip.
        assertTrue(detail.findViewById(R.id.online_loading_view).isShown());
    }
}
