package com.qihoo.gamehome.appinfo.ui;

import android.view.View;

/**
 * Passes a tap on one tab title of a TabTitleBar on to the bar.
 */
class TabClickListener implements View.OnClickListener {
    private final TabTitleBar bar;
    private final int index;

    TabClickListener(TabTitleBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        bar.onTabClicked(index);
    }
}
