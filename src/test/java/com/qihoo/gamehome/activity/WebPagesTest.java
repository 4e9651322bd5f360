package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.qihoo.gamecenter.R;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide page as the play list's row menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.freshToasts();
        stubs.StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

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
        assertTrue(loaded, loaded.startsWith("http://webview.example/gamebox_android/webview.php?resurl="
                + URLEncoder.encode("http://forum.example/guide/1001")) && loaded.endsWith("&tp=1"));

        Button refresh = PlayTestSupport.find(page.getWindow().getDecorView(), Button.class);
        assertEquals(app.getString(R.string.web_refresh), refresh.getText().toString());
        refresh.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
