/*
 * Load-more listener for the rank tab: when the fragment's loadState is neither 1 nor 2, it shows
 * the footer in its loading state and then calls onRefresh.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class RefreshTask extends LoadMoreScrollListener {
    final TabRankFragment owner;

    RefreshTask(TabRankFragment owner, ScrollAdapter home) {
        super(home);
        this.owner = owner;
    }

    @Override
    protected void onLoadMore() {
        if (owner.loadState != 2 && owner.loadState != 1) {
            owner.updateFooter(true, true);
            owner.onRefresh();
        }
    }
}
