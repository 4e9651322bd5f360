/*
 * Scroll listener built on LoadMoreScrollListener with the given adapter; whenever the base class
 * asks for more items, it calls the activity's loadMore.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class RefreshTask extends LoadMoreScrollListener {
    final OneTopicInfomationActivity activity;

    RefreshTask(OneTopicInfomationActivity activity, ScrollAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        this.activity.loadMore();
    }
}
