/*
 * Account result listener that ignores the returned list and filter type and reloads the friend
 * ranking from its first page through loadData.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import com.qihoo.gamehome.accountcenter.login.ResultListener;

import java.util.List;

class AccountListener implements ResultListener {
    final TopFriendListActivity activity;

    AccountListener(TopFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List ulist, int filterType) {
        activity.loadData();
    }
}
