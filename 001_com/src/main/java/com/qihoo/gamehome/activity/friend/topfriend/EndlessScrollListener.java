/*
 * Asks the activity for the next page when the base listener reports the end of the list, unless
 * the last page has already arrived. loadNextPage itself also skips the request while a fetch is
 * running.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class EndlessScrollListener extends LoadMoreScrollListener {
    final TopFriendListActivity activity;
    EndlessScrollListener(TopFriendListActivity activity, ScrollAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        if (!activity.noMoreData) {
            activity.loadNextPage();
        }
    }
}
