/*
 * Drives the coin shop screens the way their web pages would. It reads the bridge calls out of the
 * server's HTML and replays them on the "webview" JavaScript interface: the gift hall opens an
 * item page, and the item page asks for its spend button. The coin count travels between screens
 * in the coin_counts extra. Pressing the spend button either refuses with a not-enough dialog or
 * asks to confirm, depending on that count against the pack's price. Dialog texts are found by
 * walking the dialog's decor view.
 */
package com.qihoo.gamehome.activity.coin;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The coin shop as the play tab's coin counter opens it, on the stand-in's trade room pages. */
@RunWith(RobolectricTestRunner.class)
public class CoinScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
        PlayTestSupport.login(app, "10001");
    }

    @Test
    public void giftPackNeedingMoreCoinsIsRefused() throws Exception {
        Intent open = new Intent(app, CoinConsumeGuideActivity.class).putExtra("coin_counts", 5);
        CoinConsumeGuideActivity guide = Robolectric.buildActivity(CoinConsumeGuideActivity.class, open).setup().get();
        // The hall fragment and its WebView appear only after setup, so both are waited for before
        // the loaded URL is read.
        waitFor(() -> guide.tabAdapter.getFragment(0) != null
                && ((CoinConsumeGuideWebFragment) guide.tabAdapter.getFragment(0)).webView != null);
        CoinConsumeGuideWebFragment hall = (CoinConsumeGuideWebFragment) guide.tabAdapter.getFragment(0);
        String url = shadowOf(hall.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.games.example/traderoom/index?"));

        // the gift hall page opens its first gift pack through the "webview" bridge
        Matcher call = Pattern.compile("OpenCoinUrl\\(1, \"([^\"]+)\", (\"(?:[^\"\\\\]|\\\\.)*\")\\)")
                .matcher(PlayTestSupport.get(url));
        // The regex takes the page's first OpenCoinUrl call with mode 1. Group 1 is the URL and
        // group 2 the quoted JSON string literal of its parameters, escapes included. The test
        // fails here if the page has no such call.
        assertTrue(call.find());
        CoinBridge hallBridge = (CoinBridge) shadowOf(hall.webView).getJavascriptInterface("webview");
        // Parsing "[literal]" as a JSONArray and taking element 0 unescapes the quoted literal
        // into the raw string a browser would pass to the bridge.
        hallBridge.OpenCoinUrl(1, call.group(1), new JSONArray("[" + call.group(2) + "]").getString(0));
        // The bridge posts its work to the main looper, which has to be idled before the started
        // activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent item = shadowOf(guide).getNextStartedActivityForResult().intent;
        // The guide's count of 5 reaches the item page unchanged.
        assertEquals(5, item.getIntExtra("coin_counts", -1));

        CoinConsumeInformationActivity info = Robolectric.buildActivity(CoinConsumeInformationActivity.class, item)
                .setup().get();
        // the item page asks for its spend button
        Matcher show = Pattern.compile("ShowCoinButton\\(1, (\"(?:[^\"\\\\]|\\\\.)*\")\\)")
                .matcher(PlayTestSupport.get(item.getStringExtra("coin_url")));
        assertTrue(show.find());
        CoinBridge itemBridge = (CoinBridge) shadowOf((android.webkit.WebView) info.findViewById(R.id.CIA_WebView))
                .getJavascriptInterface("webview");
        // The same JSONArray unescaping, applied to the single string argument of ShowCoinButton.
        itemBridge.ShowCoinButton(1, new JSONArray("[" + show.group(1) + "]").getString(0));
        shadowOf(Looper.getMainLooper()).idle();
        Button spend = (Button) info.findViewById(R.id.CIA_FunctionBtn);
        // The control layout becomes visible only once the bridge has set up the button.
        assertEquals(View.VISIBLE, info.controlLayout.getVisibility());
        assertEquals("Exchange", spend.getText().toString());

        // 5 coins for a 20-coin pack: told so, nothing spent
        spend.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.coin_no_enough)));
        // The count is still 5, so nothing was deducted.
        assertEquals(5, info.coinCount);
    }

    /** An item page whose spend button comes without a check_text still offers the spend. */
    @Test
    public void coinButtonWithoutCheckTextStillOffersTheSpend() throws Exception {
        // The parameters carry a title, button text and price but no check_text key.
        String params = "{\"activity_title\":\"Gift pack: 100 gems\",\"button_title\":\"Exchange\",\"need_coin\":20}";
        // The extras give what the hall would pass: button state 1, the item URL, its parameters
        // and 50 coins.
        Intent item = new Intent(app, CoinConsumeInformationActivity.class).putExtra("btn_state", 1)
                .putExtra("coin_url", "http://api.games.example/traderoom/item?id=1")
                .putExtra("coin_url_param", params).putExtra("coin_counts", 50);
        CoinConsumeInformationActivity info = Robolectric.buildActivity(CoinConsumeInformationActivity.class, item)
                .setup().get();
        CoinBridge itemBridge = (CoinBridge) shadowOf((android.webkit.WebView) info.findViewById(R.id.CIA_WebView))
                .getJavascriptInterface("webview");
        // The raw JSON is handed straight to the bridge, so the page is never read.
        itemBridge.ShowCoinButton(1, params);
        shadowOf(Looper.getMainLooper()).idle();
        Button spend = (Button) info.findViewById(R.id.CIA_FunctionBtn);
        assertEquals("Exchange", spend.getText().toString());

        // 50 coins for a 20-coin pack: asked to confirm the spend
        spend.performClick();
        // 50 coins cover the 20 needed, so the confirm text is expected instead of the not-enough
        // text.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.coin_consume)));
    }

    /**
     * Depth-first search from root for the first TextView whose text equals text exactly,
     * returning null when none matches. Unlike PlayTestSupport.find, it matches by text, not by
     * view type.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
