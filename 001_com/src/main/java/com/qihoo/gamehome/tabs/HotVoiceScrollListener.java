/*
 * Hooks the hot-voice list into the shared load-more scroll handling. Its onLoadMore is empty, so
 * scrolling to the end starts no further load.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class HotVoiceScrollListener extends LoadMoreScrollListener {
    final HotVoiceTopicTab owner;

    HotVoiceScrollListener(final HotVoiceTopicTab hotVoiceTopicTab, final ScrollAdapter scrollAdapter) {
        super(scrollAdapter);
        owner = hotVoiceTopicTab;
    }

    @Override
    protected void onLoadMore() {
    }
}
