package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterTabView;

/**
 * Selects the tab whose position the clicked tab view carries as its tag.
 */
public final class TabClickListener implements View.OnClickListener {
    final RegisterTabView tabView;

    public TabClickListener(RegisterTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onClick(View v) {
        tabView.selectTab((Integer) v.getTag(), false);
    }
}
