/*
 * Feeds one loaded page of the profile feed, tagged with the page index fixed at construction,
 * into UserProfileActivity, then sets the footer and may post message 155.
 */
package com.qihoo.gamehome.activity.userprofile;

import java.util.List;

class ProfilePageCallback implements ResultListener {
    private final UserProfileActivity activity;
    private final int pageIndex;

    ProfilePageCallback(final UserProfileActivity activity, final int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(Object result, boolean endReached) {
        onPageLoaded((List) result, endReached);
    }

    public void onPageLoaded(List feedPage, boolean endReached) {
        if (activity.alive) {
            activity.feedEndReached = endReached;
            activity.loading = false;
            activity.onFeedLoaded(feedPage, pageIndex);

            if (feedPage != null && feedPage.size() > 0) {
                activity.showRefreshFooter(false, false);
            } else {
                // For an empty or null page the first footer flag is true only if the feed already
                // holds items, e.g. 3 items gives (true, false) and 0 items gives (false, false).
                activity.showRefreshFooter(activity.getFeedCount() >= 1, false);
            }

            if (activity.getFeedCount() > 1) {
                activity.handler.sendEmptyMessage(155);
            }
        }
    }
}
