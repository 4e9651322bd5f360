/*
 * Scroll listener that triggers footer loads. onScroll marks the list as near its end when fewer
 * than three items remain past the visible ones. When scrolling stops in that state, it asks for
 * the page after the last item's id. It also passes every scroll state to the adapter's view mode.
 */
package com.qihoo.gamehome.tabs;

import android.text.TextUtils;
import android.widget.AbsListView;

class RecommendScrollListener implements AbsListView.OnScrollListener {
    final RecommendFragment owner;
    private boolean nearEnd;

    RecommendScrollListener(RecommendFragment owner) {
        this.owner = owner;
        nearEnd = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: 20 items, first visible 10, 8 visible: 20 < 21, so the list is near its end.
        if (totalItemCount < firstVisibleItem + visibleItemCount + 3) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (nearEnd && scrollState == SCROLL_STATE_IDLE) {
            String appId = owner.getLastAppId();
            if (!TextUtils.isEmpty(appId)) {
                owner.loadRecommends(appId, true, owner.firstLoad);
            }
        }

        if (owner.adapter != null) {
            owner.adapter.setViewMode(scrollState);
        }
    }
}
