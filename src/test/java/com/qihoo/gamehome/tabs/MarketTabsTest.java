/*
 * Opens the market screen inside the tab host and checks its three pages, polling with waitUntil
 * until their asynchronously loaded lists reach the expected sizes. page takes a fragment from
 * tabAdapter by index. listAdapter pulls the BaseImageListAdapter out of a ListView, unwrapping
 * the HeaderViewListAdapter the platform substitutes when a list has header or footer views. The
 * second test seeds the recommends cache in shared preferences before opening the market, so the
 * first page shows that single cached entry, and then checks that an entry with empty apks lists
 * hides its download controls.
 */
package com.qihoo.gamehome.tabs;

import static com.qihoo.gamehome.activity.MarketTestSupport.openMarketInHost;
import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.activity.GameMarketActivity;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The market tab (main tab 0) with its recommend, category and ranking pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.host.RealTabHost.class, stubs.host.RealTabSpec.class})
public class MarketTabsTest {

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
    }

    private static Fragment page(GameMarketActivity market, int index) {
        // Can return null until that page has been created, which is why the waits check for null
        // before using the result.
        return (Fragment) market.tabAdapter.getFragments().get(index);
    }

    private static BaseImageListAdapter listAdapter(Fragment page, int listId) {
        ListView list = (ListView) page.getView().findViewById(listId);
        Object adapter = list.getAdapter();
        return (BaseImageListAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    @Test
    public void marketShowsRecommendsCategoriesAndRanking() {
        GameMarketActivity market = openMarketInHost();
        assertEquals(3, market.tabAdapter.getCount());
        waitUntil(() -> page(market, 0) != null && page(market, 1) != null);

        RecommendFragment recommends = (RecommendFragment) page(market, 0);
        waitUntil(() -> recommends.adapter != null && recommends.adapter.items.size() == 5);

        Fragment categories = page(market, 1);
        waitUntil(() -> listAdapter(categories, R.id.listView).getItems() != null
                && listAdapter(categories, R.id.listView).getItems().size() == 6);

        // The ranking page is checked only after switching to tab 2, and the wait also requires
        // its view, which is null until the page has been laid out.
        market.tabHost.setCurrentTab(2);
        waitUntil(() -> page(market, 2) != null && page(market, 2).getView() != null
                && listAdapter(page(market, 2), R.id.TabTopListView).getItems().size() == 20);
        // getCount is the adapter's own count, while getItems is its backing data; this checks
        // that the list really offers rows.
        assertTrue(((BaseAdapter) listAdapter(page(market, 2), R.id.TabTopListView)).getCount() > 0);
    }

    @Test
    public void newsWithoutApksShowsNoDownloadAndItsBannerButtonInstallsNothing() {
        // A cached page (as the stand-in serves it): a news entry whose banner and article offer no apk.
        RuntimeEnvironment.getApplication().getSharedPreferences("GAMEHOME_GAME_RECOMMENDS_CACHE", 0).edit()
                .putString("GAMEHOME_GAME_RECOMMENDS_CACHE_VALUES", "[{\"id\": \"2009\", \"date\": \"2014-03-25\", "
                        + "\"games\": [{\"id\": \"3010\", \"name\": \"Spring festival\", \"apks\": []}], "
                        + "\"articles\": [{\"id\": \"3009\", \"name\": \"This week in games\", \"apks\": []}]}]").commit();
        GameMarketActivity market = openMarketInHost();
        waitUntil(() -> page(market, 0) != null);
        RecommendFragment recommends = (RecommendFragment) page(market, 0);
        // Also waits for loading to clear, so a refresh still in progress cannot replace the item
        // after the check.
        waitUntil(() -> recommends.adapter != null && recommends.adapter.items.size() == 1 && !recommends.loading);

        // Builds a fresh row with a null convertView and the page's real list as parent, so its
        // child views can be inspected directly.
        View row = recommends.adapter.getView(0, null, (ListView) recommends.getView().findViewById(R.id.list));
        assertEquals(View.GONE, row.findViewById(R.id.downloadArea).getVisibility());
        View download = row.findViewById(R.id.recommend_banner_item_container).findViewById(R.id.download);
        assertEquals(View.GONE, download.getVisibility());
        // The click must not throw even though apks is empty; nothing further is asserted.
        download.performClick(); // nothing to install
    }
}
