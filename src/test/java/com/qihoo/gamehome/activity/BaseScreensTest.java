/*
 * Checks the shared behaviour of the base screens through CompensateActivity and
 * TopicManagerActivity. The first test takes the network down through the shadow
 * ConnectivityManager. It then checks the custom title, that the retry view shows and that no URL
 * has been loaded. Next it brings the network back, clicks retry and runs the main looper for 500
 * ms, until the page URL is loaded. The second test checks that the sub-tab host and the view
 * pager follow each other in both directions.
 */
package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.topic.TopicManagerActivity;
import com.qihoo.gamehome.config.ServerUrls;
import com.qihoo.gamehome.tabs.HotVoiceTopicTab;
import com.qihoo.gamehome.ui.OnlineLoadingView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The base screens' rules, through real screens: loading/error/retry, custom title, sub tabs. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Before
    public void setUp() {
        stubs.StubServer.ensureStarted();
    }

    @Test
    public void onlineScreenShowsErrorOfflineAndRetriesThroughLoadData() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworkInfo, which the app asks, answers nothing while the default network is down
        shadowOf(cm).setDefaultNetworkActive(false);
        // Started as DetailActivity2 starts it.
        CompensateActivity a = Robolectric.buildActivity(CompensateActivity.class,
                new Intent(app, CompensateActivity.class)).setup().get();
        // setTitle must write into the custom title bar's text view, not only the window title.
        a.setTitle("Compensation");
        assertEquals("Compensation", ((TextView) a.findViewById(R.id.custom_preference_activity_title_textView1)).getText().toString());

        OnlineLoadingView loading = (OnlineLoadingView) a.findViewById(R.id.online_loading_view);
        View retry = a.findViewById(R.id.gbox_comment_retry);
        // With the network reported down, the screen shows retry and loads no page.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(shadowOf(a.webView).getLastLoadedUrl());

        // The network comes back before the click so that retry's load can go ahead.
        shadowOf(cm).setDefaultNetworkActive(true);
        retry.performClick();
        // The loading state shows right after the click, before any page is loaded.
        assertTrue(loading.isLoading());
        // Runs main-looper tasks posted within the next 500 ms, so a delayed page load gets to
        // run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The expected URL is ServerUrls.gcUrl followed by the page path.
        assertEquals(ServerUrls.gcUrl + "html/gamecenter/peifu.html", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void subTabsAndPagerFollowEachOther() {
        TopicManagerActivity a = Robolectric.buildActivity(TopicManagerActivity.class).setup().get();
        // Runs the pending main-thread tasks, so the tabs and the pager are set up before they are
        // read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Robolectric's TabHost keeps the added tab specs itself, not in its TabWidget
        assertEquals(2, a.tabAdapter.getCount());
        assertEquals(a.getString(R.string.topic_sub_tab_title_all), ((TextView) shadowOf(shadowOf(a.tabHost)
                .getSpecByTag("all_voice_topics_tab")).getIndicatorAsView()).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(a.tabAdapter.getFragment(0) instanceof HotVoiceTopicTab);

        pager.setCurrentItem(1);
        // Moving the pager moves the tab host to the same index.
        assertEquals(1, a.tabHost.getCurrentTab());
        a.tabHost.setCurrentTab(0);
        // The other direction: choosing a tab moves the pager.
        assertEquals(0, pager.getCurrentItem());
    }
}
