/*
 * Routes clicks on the header invite button to FriendFragment.onInviteClick, which starts
 * InviteFriendsActivity.
 */
package com.qihoo.gamehome.activity.friend;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final FriendFragment fragment;

    InviteClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onInviteClick();
    }
}
