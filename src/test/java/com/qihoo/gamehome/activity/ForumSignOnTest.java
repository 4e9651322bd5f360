/*
 * Opens the two web screens that the play list's row menu launches and checks what their WebView
 * loads. open builds the launch intent with the extras both screens read: URL, title, source and
 * soft id. The guide test checks that the page counter sends the browser on with tp=1, and that
 * the title bar's refresh button reloads the page exactly once. The forum test first logs in
 * player 10001 and clears the forum cookies. It then expects the sign-on to store cookies and give
 * the forum URL its bbs_auth cookie, and the page to load with tp=2 and be shown.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.bbs.BBSActivity;
import com.qihoo.gamehome.utils.prefs.BbsCookies;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide page and the forum as the play list's row menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class ForumSignOnTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PlayTestSupport.start();
    }

    /**
     * Both screens take the same extras; only the component class differs.
     */
    private Intent open(Class<?> screen, String url) {
        return new Intent(app, screen).putExtra("open_url", url).putExtra("web_title", "Tank Battle")
                .putExtra("SimpleWebView.FROM", "810107x").putExtra("SimpleWebView.SOFTID", "1001");
    }

    @Test
    public void guidePageLoadsAndTheTitleButtonReloadsIt() {
        SimpleWebView page = Robolectric.buildActivity(SimpleWebView.class,
                open(SimpleWebView.class, "http://forum.example/guide/1001")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.SW_WebView);
        // through the page counter, which sends the browser on to the guide (tp 1: a plain page)
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The target URL is URL-encoded into the counter's resurl parameter, so the prefix check
        // uses the encoded form.
        assertTrue(loaded, loaded.startsWith("http://webview.example/gamebox_android/webview.php?resurl="
                + URLEncoder.encode("http://forum.example/guide/1001")) && loaded.endsWith("&tp=1"));

        // The refresh button is found by type anywhere in the window's decor view, not by id under
        // the WebView.
        Button refresh = PlayTestSupport.find(page.getWindow().getDecorView(), Button.class);
        assertEquals(app.getString(R.string.web_refresh), refresh.getText().toString());
        refresh.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void forumSignsOnFirstAndHandsItsCookieToThePage() throws Exception {
        PlayTestSupport.login(app, "10001");
        // Without stored forum cookies the screen must sign on again rather than reuse cookies
        // left by an earlier test.
        BbsCookies.clearBbsCookies(app);
        BBSActivity forum = Robolectric.buildActivity(BBSActivity.class,
                open(BBSActivity.class, "http://forum.example/bbs/1001")).setup().get();
        WebView web = (WebView) forum.findViewById(R.id.SW_WebView);
        // No URL is loaded until the sign-on finishes, so the test runs the looper until the first
        // load appears.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&tp=2"));
        assertTrue(BbsCookies.hasBbsCookies(app));
        String cookie = CookieManager.getInstance().getCookie("http://forum.example/bbs/1001");
        // The cookie string is passed as the assertion message so that a failure shows what the
        // cookie manager actually holds.
        assertTrue(cookie, cookie.contains("bbs_auth=f0r4m_player_one"));
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
