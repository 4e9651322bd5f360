/*
 * Pull-to-refresh handler for the friend list that acts only when the list's current mode is 1.
 * With network, it reloads game data with refresh set and fetches suggestions. Without network, it
 * shows an error toast and ends the refresh at once.
 */
package com.qihoo.gamehome.activity.friend;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class FriendRefreshListener implements OnPullRefreshListener {
    final FriendFragment fragment;

    FriendRefreshListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (this.fragment.refreshList.getCurrentMode() == 1) {
            if (AppUtils.isNetworkAvailable(this.fragment.getHostActivity())) {
                this.fragment.loadFriendList(true);
                this.fragment.loadFriends();
                return;
            }
            CustomToast.show(this.fragment.getHostActivity(), R.string.error_tips);
            this.fragment.refreshList.onRefreshComplete();
        }
    }
}
