/*
 * Applies a profile-info result to UserProfileActivity: if the activity is still alive it clears
 * the refreshing state and ends the pull-to-refresh, then takes one of three paths: no data, an
 * expired login (code 4001), or a normal result stored in userInfo and redrawn.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.model.ResultBundle;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.CustomToast;

class ProfileInfoCallback implements ResultListener {
    private final UserProfileActivity activity;

    /**
     * Chooses how a null result is reported: a toast when true, the no-data view when false.
     */
    private final boolean showErrorToast;

    ProfileInfoCallback(final UserProfileActivity activity, final boolean showErrorToast) {
        this.activity = activity;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onResult(Object result, boolean refresh) {
        // The result must be a TaskSlot or null, otherwise the cast throws; the refresh flag is
        // only passed through.
        onProfileLoaded((TaskSlot) result, refresh);
    }

    public void onProfileLoaded(TaskSlot taskSlot, boolean refresh) {
        if (activity.alive) {
            activity.refreshing = false;
            if (activity.refreshListView.isRefreshing()) {
                activity.refreshListView.onRefreshComplete();
            }

            if (taskSlot == null) {
                if (showErrorToast) {
                    CustomToast.show(activity, R.string.error_tips);
                } else {
                    activity.showNoData();
                }
            } else {
                activity.showContent();
                if (4001 == taskSlot.code) {
                    // login expired
                    MainActivity.checkNetworkAndLoad(activity, false, "mpc_yxhezi_and_center_8");
                    CustomToast.show(activity, "请重新登录");
                    // userInfo keeps its previous value here, so only the recent-play and visitor
                    // sections are redrawn and the add button is left as it was.
                    activity.updateRecentPlay();
                    activity.updateVisitors();
                } else {
                    activity.userInfo = (ResultBundle) taskSlot.data;
                    activity.updateProfileCounts();
                    activity.updateRecentPlay();
                    activity.updateVisitors();
                    activity.updateAddButton();
                }
            }
        }
    }
}
