/*
 * Tab strip built in code: the constructor sizes the title and tip arrays to count and stacks the
 * title row above the marker. Callers set titles and tips, then call refreshTabs to rebuild the
 * row; selected survives rebuilds and is re-applied. Title colours come from setCurrentTab, while
 * the marker moves separately through setSelected, updateIndicator or scrollIndicator.
 * onTabClicked only forwards to the listener and never changes the selection itself.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip of a TabbedActivity: a row of tab titles (each with an optional tip) above a
 * ScollTitleIndicatorLayout whose marker follows the content. Tapping a title tells the listener.
 */
public class TabTitleBar extends LinearLayout {

    private final int count;
    private final String[] titles;
    private final String[] tips;
    private final LinearLayout titleRow;
    private final ScollTitleIndicatorLayout indicator;
    private ScrollScreenChangeListener listener;
    private int selected = 0;

    public TabTitleBar(Context context, int count) {
        super(context);
        this.count = count;
        this.titles = new String[count];
        this.tips = new String[count];
        setOrientation(LinearLayout.VERTICAL);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 gives the title row all the height the marker leaves.
        addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        indicator = new ScollTitleIndicatorLayout(context);
        addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        indicator.setScreenCount(count);
    }

    public void setScrollScreenListener(ScrollScreenChangeListener listener) {
        this.listener = listener;
    }

    public void setTabTitle(int index, String title) {
        // The index must be below count or the array throws; nothing shows until refreshTabs.
        titles[index] = title;
    }

    public void setTabTip(int index, String tip) {
        tips[index] = tip;
    }

    /**
     * Rebuilds the row from the titles and tips set so far.
     */
    public void refreshTabs() {
        titleRow.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // With title Gifts and tip 3 the tab reads Gifts 3; an empty or null tip leaves the
            // title alone.
            tab.setText(TextUtils.isEmpty(tips[i]) ? titles[i] : titles[i] + " " + tips[i]);
            tab.setOnClickListener(new TabClickListener(this, i));
            // Width 0 with weight 1 gives every tab the same width.
            titleRow.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Re-applies the stored selection to the newly built views.
        setCurrentTab(selected);
    }

    /**
     * Selects the tab at once, moving the marker without animation.
     */
    public void setSelected(int index) {
        setCurrentTab(index);
        indicator.smoothScrollTo(index, 0, true);
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Moves the marker to screen over duration ms.
     */
    public void updateIndicator(int screen, int duration, boolean scrolling) {
        indicator.smoothScrollTo(screen, duration, scrolling);
    }

    public void setCurrentTab(int index) {
        selected = index;
        // Before refreshTabs the row has no views, so only selected is stored; refreshTabs colours
        // the tabs later.
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            TextView tab = (TextView) titleRow.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? 0xffe06f00 : Color.DKGRAY);
        }
    }

    public void scrollIndicator(int offset) {
        indicator.scrollHorizontal(offset);
    }

    void onTabClicked(int index) {
        // Without a listener a tap does nothing.
        if (listener != null) {
            listener.onScreenSelected(index);
        }
    }
}
