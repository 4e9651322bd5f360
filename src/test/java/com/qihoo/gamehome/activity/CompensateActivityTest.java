/*
 * Opens DetailActivity2 for a game with the extras the detail page expects, waits for its
 * compensation button to show and clicks it. The intent it started then opens CompensateActivity.
 * That screen's web view must load the compensation page and carry a ShareJsBridge under the name
 * AndroidWebview. The app is started before each test, and the tab host shadows come from the
 * Config.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.detail.DetailActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The compensation page, as the detail header's compensation button opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.host.RealTabHost.class, stubs.host.RealTabSpec.class})
public class CompensateActivityTest {

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
    }

    @Test
    public void loadsTheCompensationPageWithItsShareBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity2.class)
                .putExtra("intent_src", "21").putExtra("statIndexKey", 0)
                .putExtra(DetailActivity2.EXTRA_SOFT_ID, "1006").putExtra(DetailActivity2.EXTRA_NAME, "Happy Farm")
                .putExtra(DetailActivity2.EXTRA_PKG_NAME, "com.example.game.farm").putExtra(DetailActivity2.EXTRA_FROM, "800301x");
        DetailActivity2 detail = Robolectric.buildActivity(DetailActivity2.class, intent).setup().get();
        // The view is checked for null first, since it may not exist until the detail content has
        // loaded.
        waitUntil(() -> detail.findViewById(R.id.compensate) != null
                && detail.findViewById(R.id.compensate).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.compensate).performClick();
        // getNextStartedActivity takes the intent that the click started off the shadow's queue.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompensateActivity.class.getName(), opened.getComponent().getClassName());

        // The page is built from the very intent the detail screen started, so it sees exactly
        // what the button passed.
        CompensateActivity page = Robolectric.buildActivity(CompensateActivity.class, opened).setup().get();
        assertEquals("http://gc.apps.example/html/gamecenter/peifu.html", shadowOf(page.webView).getLastLoadedUrl());
        // The class is compared exactly, so a subclass of ShareJsBridge would fail this.
        assertEquals(ShareJsBridge.class, shadowOf(page.webView).getJavascriptInterface("AndroidWebview").getClass());
    }
}
