/*
 * Keeps UpdateListAdapter.scrolling in step with the list's scroll state: true while the user
 * drags or the list flings, false once it is idle, unchanged for any other state value.
 * updateDownloadState reads that flag and skips all rebinding while it is true; onScroll does
 * nothing.
 */
package com.qihoo.gamehome.adapter;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final  UpdateListAdapter adapter;
    ScrollStateListener(UpdateListAdapter adapter)
    {
        this.adapter=adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                adapter.scrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                adapter.scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                adapter.scrolling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
}
