/*
 * Drives the floating index-letter tip from list scrolling: onScroll offers the letter of the
 * first visible friend, and the scroll state decides whether it may show.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.widget.AbsListView;

import com.qihoo.gamehome.model.Friend;

/**
 * ListViewl的监听
 * 
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final InviteFriendsActivity activity;

    ListScrollListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null == activity.adapter) {
            activity.showTip(null);
            return;
        }

        // Steps past header rows so the tip shows a friend's letter; e.g. a header at position 0
        // gives the letter of the friend at position 1.
        while (activity.adapter.isSectionHeader(firstVisibleItem)) {
            firstVisibleItem++;
        }

        Object obj = activity.adapter.getItem(firstVisibleItem);
        if (obj != null && obj instanceof Friend) {
            Friend o = (Friend) obj;
            activity.showTip(o.indexLetter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll enables the tip; a fling on its own does not set the flag.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            activity.scrolling = true;
        }

        // Going idle clears the flag and hides the tip.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.hideTip();
        }
    }
}
