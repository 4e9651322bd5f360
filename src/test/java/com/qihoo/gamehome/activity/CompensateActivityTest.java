package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The compensation page, as the detail header's compensation button opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class CompensateActivityTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void loadsTheCompensationPageWithItsShareBridge() {
        CompensateActivity page = Robolectric.buildActivity(CompensateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompensateActivity.class)).setup().get();
        assertEquals("http://gc.apps.example/html/gamecenter/peifu.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(ShareJsBridge.class, shadowOf(page.webView).getJavascriptInterface("AndroidWebview").getClass());
    }
}
