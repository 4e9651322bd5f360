/*
 * Starts a next-page SearchTask when the base scroll listener asks for more, unless the retry
 * button is showing or cancelledFlag is set.
 */
package com.qihoo.gamehome.search;

import android.view.View;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

import java.lang.ref.WeakReference;

class ScrollLoadListener extends LoadMoreScrollListener {
    final AppSearchResultActivity activity;

    ScrollLoadListener(AppSearchResultActivity activity, ScrollAdapter appAdapter) {
        super(appAdapter);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        if (activity.retryButton.getVisibility() == View.VISIBLE) {
            return;
        }

        if (activity.cancelledFlag.get()) {
            return;
        }

        // getAndSet claims loadingFlag atomically, so a second scroll event before PagingCallback
        // clears it starts no second task.
        if (!activity.loadingFlag.getAndSet(true)) {
            activity.showLoading();
            new SearchTask(new WeakReference(activity.pagingCallback)).execute(new String[0]);
        }
    }
}
