/*
 * Hosts a row of TabPage views in a ScrollScreenLayout under a TabTitleBar strip. A subclass calls
 * initTabs with a TabConfig, which builds the title bar, strip and pages. Swipes reach
 * onScreenChanged and onScrolled, strip taps reach onScreenSelected, and both end in selectTab,
 * which pauses the old page, resumes the new one and records it in currentTab. Activity pause,
 * resume and key events go to the current page, and onDestroy destroys every page before dropping
 * the views and config.
 */
package com.qihoo.gamehome.appinfo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsPathActivity;
import com.qihoo.gamehome.appinfo.ui.ScrollScreenChangeListener;
import com.qihoo.gamehome.appinfo.ui.ScrollScreenLayout;
import com.qihoo.gamehome.appinfo.ui.ScrollScreenListener;
import com.qihoo.gamehome.appinfo.ui.TabTitleBar;
import com.qihoo.gamehome.ui.AutoScrollTextView;

public abstract class TabbedActivity extends AbsPathActivity implements View.OnTouchListener,
        AdapterView.OnItemClickListener, ScrollScreenChangeListener, ScrollScreenListener {

    // 搜索
    private View mSearchButton;
    private AutoScrollTextView mTitleText;

    // 页面头标题
    private TabTitleBar mTabTitleBar = null;

    /**
     * Index into tabConfig.pages of the page last resumed by selectTab; starts at 0 and is not
     * moved by initTabs.
     */
    protected int currentTab = 0;

    private boolean hasClickedSearch = false;

    // 配置
    private TabConfig tabConfig = null;
    private final View.OnClickListener backListener = new BackClickListener(this);
    /**
     * Holds one child view per page, in pages order, so screen index equals page index.
     */
    private ScrollScreenLayout contentLayout = null;

    /**
     * 生命方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the first call, while tabConfig is null, builds the title, strip and pages; every call
     * still sets the content view and rebinds contentLayout.
     */
    protected void initTabs(final TabConfig config) {
        setContentView(config.layoutId);
        contentLayout = (ScrollScreenLayout) findViewById(R.id.scroll_content);
        contentLayout.setOnScrollScreenChangeListener(this);
        // the title shadow is only kept when there is at most one tab
        if (config.showTitleShadow) {
            // E.g. three pages turn a requested shadow off, which also shrinks the title bar
            // below; one page keeps it.
            config.showTitleShadow = config.pages.length <= 1;
        }
        if (tabConfig == null) {
            tabConfig = config;

            final View titleLayout = findViewById(R.id.titleLayout);
            if (tabConfig.titleBackground != null) {
                titleLayout.setBackgroundDrawable(config.titleBackground);
            }

            // A null title hides the whole title area, including the back button.
            if (config.title == null) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);

                final ImageButton back = (ImageButton) findViewById(R.id.titleBack);
                back.setVisibility(config.showBack ? View.VISIBLE : View.GONE);
                back.setOnClickListener(backListener);
                if (tabConfig.backIcon != null) {
                    back.setImageDrawable(config.backIcon);
                }

                mTitleText = (AutoScrollTextView) findViewById(R.id.titleText);
                mTitleText.setText(config.title);

                View titleShadow = findViewById(R.id.title_shadow);
                titleShadow.setVisibility(config.showTitleShadow ? View.VISIBLE : View.GONE);

                // reduce titlebar height when no tab
                if (!config.showTitleShadow) {
                    ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
                    Resources res = getResources();
                    lp.height = (int) res.getDimension(R.dimen.title_bar_height_no_tab);
                    titleLayout.setLayoutParams(lp);
                }
            }

            // The strip gets one tab per page and uses this activity as its ScrollScreenListener;
            // its container is shown only for two or more pages.
            mTabTitleBar = new TabTitleBar(this, config.pages.length);
            mTabTitleBar.setScrollScreenListener(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            LinearLayout mIconContainer = (LinearLayout) findViewById(R.id.TabTitleContainer);
            mIconContainer.addView(mTabTitleBar, linearParams);
            mIconContainer.setVisibility(config.pages.length > 1 ? View.VISIBLE : View.GONE);
            /*
             * hide titlebar and tabbar
             */
            if (tabConfig != null && !tabConfig.headerVisible) {
                titleLayout.setVisibility(View.GONE);
                mIconContainer.setVisibility(View.GONE);
            }
            for (int i = 0; i < config.pages.length; i++) {
                // Views are added in array order, so page i becomes screen i.
                contentLayout.addView(config.pages[i].createView());
                // titles needs at least as many entries as pages, or indexing throws; tabTips
                // may be shorter or null.
                mTabTitleBar.setTabTitle(i, config.titles[i]);

                if (config.tabTips != null && config.tabTips.length > i
                        && !TextUtils.isEmpty(config.tabTips[i])) {
                    mTabTitleBar.setTabTip(i, config.tabTips[i]);
                }
            }
            contentLayout.setSelected(true);
            contentLayout.requestFocus();
            contentLayout.requestFocusFromTouch();
            mTabTitleBar.refreshTabs();
            // Strip and content jump to currentIndex without animation.
            mTabTitleBar.setSelected(config.currentIndex);
            contentLayout.setToScreen(config.currentIndex);
        }
    }

    protected TabPage getTabPage(final int index) {
        // Out-of-range indexes, e.g. -1 or pages.length, give null; tabConfig must be set, so this
        // is only valid between initTabs and onDestroy.
        if (index >= 0 && index < tabConfig.pages.length) {
            return tabConfig.pages[index];
        }
        return null;
    }

    protected void selectTab(final int index) {
        TabPage targetPage = getTabPage(index);
        // Invalid indexes and the already-current page are ignored, so repeated calls for the same
        // tab cause no pause/resume pair.
        if (targetPage == null) {
            return;
        }
        TabPage currentPage = getTabPage(currentTab);
        if (currentPage == targetPage) {
            return;
        }
        // Example: moving from tab 0 to 2 pauses pages[0], sets currentTab to 2, then resumes
        // pages[2]; the old page is paused, not deactivated.
        if (currentPage != null) {
            currentPage.onPause();
        }
        currentTab = index;
        targetPage.onResume();
    }

    @Override
    public void onDestroy() {
        // Pages are destroyed while tabConfig is still set; the layout's listener is then removed
        // so later screen changes are not reported here.
        for (int i = 0; i < tabConfig.pages.length; i++) {
            tabConfig.pages[i].onDestroy();
        }
        if (contentLayout != null) {
            contentLayout.setFocusable(false);
            contentLayout.setOnScrollScreenChangeListener(null);
            contentLayout.setVisibility(View.GONE);
        }
        mTabTitleBar = null;
        contentLayout = null;
        tabConfig = null;
        mTitleText = null;
        mSearchButton = null;
        super.onDestroy();
    }

    @Override
    public void finish() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.windowDismissed(getWindow().getDecorView().getApplicationWindowToken());

        super.finish();
    }

    @Override
    public void onPause() {
        // The current page pauses before the activity does; onResume reverses this, resuming the
        // page after super.onResume.
        final TabPage tab = getTabPage(currentTab);
        if (tab != null) {
            tab.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("com.qihoo.appstore_preferences", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean("has_first_onclick_search", true);
        if (isFirst && hasClickedSearch) {
            if (mSearchButton != null) {
                ((ImageView)mSearchButton).setImageResource(R.drawable.title_search_button);
            }
        } else {
            if (mSearchButton != null) {
                ((ImageView)mSearchButton).setImageResource(R.drawable.title_search_button);
            }
        }
        final TabPage tab = getTabPage(currentTab);
        if (tab != null) {
            tab.onResume();
        }
    }

    @Override
    public void onScreenChanged(int duration, boolean scrolling) {
        // Moves the indicator to the layout's current screen, animating over duration ms (the
        // snap length, 0 for an instant jump).
        int currentScreen = contentLayout.getCurScreen();
        mTabTitleBar.updateIndicator(currentScreen, duration, scrolling);
        // Mid-scroll only the indicator moves; once scrolling stops the strip, current page and
        // onTabChanged follow, e.g. a swipe from screen 0 to 1 ends in selectTab(1) and
        // onTabChanged(1).
        if (!scrolling) {
            mTabTitleBar.setCurrentTab(currentScreen);
            selectTab(currentScreen);
            onTabChanged(currentScreen);
        }
    }

    @Override
    public void onScrolled(final int offset) {
        // Forwards the raw offset so the indicator moves with the content's scroll position.
        mTabTitleBar.scrollIndicator(offset);
    }

    @Override
    public void onScreenSelected(final int index) {
        // The page switch happens before the snap; setLastScreen receives the strip's selected
        // index as it stands at this point.
        selectTab(index);
        contentLayout.setLastScreen(mTabTitleBar.getSelected());
        contentLayout.snapToScreen(index);
        onTabChanged(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page sees every key first, e.g. a page returning true from onBackPressed
        // swallows even a menu key.
        final TabPage tab = getTabPage(currentTab);
        if (tab != null && tab.onBackPressed()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        // Back never reaches super, so the default back behaviour is replaced by enterHighQuality.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            enterHighQuality();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Final, so both the title back button and the back key always just finish the activity.
     */
    protected final void enterHighQuality() {
        finish();
    }

    /**
     * Hook called with the new index after a swipe settles or a strip tap; empty by default.
     */
    protected void onTabChanged(int tabIndex) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false keeps the options menu from opening.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");

        return super.onCreateOptionsMenu(menu);
    }

}
