/*
 * Scroll listener for category detail lists: when the base LoadMoreScrollListener calls
 * onLoadMore, it asks the activity to loadData, but only while the activity's hasMore flag is
 * false.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class CategoryDetailRefreshTask extends LoadMoreScrollListener {

    final AbsCategoryDetailActivity activity;

    CategoryDetailRefreshTask(AbsCategoryDetailActivity activity, ScrollAdapter adapter) {
        super(adapter);
        this.activity = activity;

    }

    @Override
    protected void onLoadMore() {
        if (!activity.hasMore) {
            activity.loadData();
        }
    }
}
