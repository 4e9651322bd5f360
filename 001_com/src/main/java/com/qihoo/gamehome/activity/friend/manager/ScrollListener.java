/*
 * Drives the floating index-letter hint while the friend list scrolls. A drag sets the activity's
 * scrolling flag, and each scroll callback passes the indexLetter of the first visible row to
 * showHint. Going idle calls resetHint, which clears the flag and hides the hint.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.qihoo.gamehome.model.Friend;

import java.util.List;

class ScrollListener implements AbsListView.OnScrollListener {

	final FriendManagerActivity activity;

	ScrollListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView views, int scrollState) {

		// A fling changes nothing here, so a hint started by a drag keeps showing through the
		// fling that follows.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.scrolling = true;
		}

		if (scrollState == SCROLL_STATE_IDLE) {
			activity.resetHint();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// 提示当前的列表开始位置的标签名称
		if (activity.adapter == null) {
			activity.showHint(null);

		} else {
			final List list = activity.adapter.getItems();

			// Header rows and friends both carry an indexLetter, so a header "A" or a friend under
			// A at the top both show "A".
			if (list != null && list.size() > 0) {

				// A first visible position at or beyond the item count hides the hint instead of
				// reading out of range. For example, position 10 with 8 items gives null.
				if (list.size() > firstVisibleItem) {
					Friend friend = (Friend) list.get(firstVisibleItem);
					if (friend != null && !TextUtils.isEmpty(friend.indexLetter)) {
						activity.showHint(friend.indexLetter);

					} else {
						activity.showHint(null);
					}

				} else {
					activity.showHint(null);
				}

			} else {
				activity.showHint(null);
			}
		}
	}

}
