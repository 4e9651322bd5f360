package com.qihoo.gamehome.appinfo.activity;

import android.graphics.drawable.Drawable;

import com.qihoo.gamecenter.R;

/**
 * What a TabbedActivity shows: its pages with their tab titles and tips, the page selected first,
 * and the title bar. A null title hides the title bar; headerVisible false hides both the title
 * bar and the tab strip.
 */
public class TabConfig {
    public int layoutId = R.layout.tabbed_activity;
    public TabPage[] pages;
    public String title;
    public String[] titles;
    public String[] tabTips;
    public int currentIndex;
    public Drawable backIcon;
    public boolean showBack;
    public Drawable titleBackground;
    public boolean showTitleShadow;
    public boolean headerVisible = true;
    public boolean tabsVisible = true;
    public boolean menuVisible = true;
    public boolean bottomBarVisible = true;
}
