/*
 * Hosts three market tabs: recommendations, categories and ranking, built from getTabInfos with
 * the first tab selected by default. onCreate turns off the custom title and applies the immersive
 * window before super.onCreate. onPause posts a GameMarketRefreshRunnable to the view pager. Back
 * key presses return false here without reaching the superclass handler.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;

public class GameMarketActivity extends AbsSubTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings are made before super.onCreate.
        setCustomTitleEnabled(false);
        AppUtils.applyImmersiveWindow(this.getWindow());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on the view pager's queue, so it runs after onPause returns.
        viewPager.post(new GameMarketRefreshRunnable(this));
    }

    @Override
    protected int exitHighQuality() {
        return R.layout.sub_tab_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public ArrayList getTabInfos() {
        ArrayList<TabItem> res = new ArrayList<TabItem>();
        // The list order gives the tab order, and getDefaultTabIndex() 0 selects the
        // recommendations tab.
        res.add(new TabItem("recommends_tab", R.string.recommends_tab_text, com.qihoo.gamehome.tabs.RecommendFragment.class));
        res.add(new TabItem("category_tab", R.string.category_tab_text, com.qihoo.gamehome.tabs.CategoryTab.class));
        res.add(new TabItem("top_tab", R.string.rank_tab_text, com.qihoo.gamehome.tabs.TabRankFragment.class));
        return res;
    }

    @Override
    public int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void saveTabPosition(int pos) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false for back, which reports the key as not handled and skips
            // super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
