/*
 * Loads the next topic page when the list reaches its end, unless the last page was reached or a
 * load is running. With network it shows the footer progress and calls reloadRetry; without
 * network it shows the retry footer.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;
import com.qihoo.gamehome.utils.AppUtils;

class TopicScrollListener extends LoadMoreScrollListener {
    final TopicListTab owner;

    TopicScrollListener(final TopicListTab topicListTab, final ScrollAdapter scrollAdapter) {
        super(scrollAdapter);
        owner = topicListTab;
    }

    @Override
    protected void onLoadMore() {
        if (!owner.endReached) {
            if (!owner.loading) {
                if (AppUtils.isNetworkAvailable(owner.activity)) {
                    owner.showFooterLoading();
                    owner.reloadRetry();
                } else {
                    owner.showFooterRetry();
                }
            }
        }
    }
}
