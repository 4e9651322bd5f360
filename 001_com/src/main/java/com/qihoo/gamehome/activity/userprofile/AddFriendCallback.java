/*
 * Handles the outcome of an add-friend request started by UserProfileActivity.onAddFriendClick.
 * Success switches the button to delete, shows a toast and broadcasts type 1 with the profile's
 * qid; failure only restores the add button.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.login.ActionCallback;
import com.qihoo.gamehome.service.MessagePoller;
import com.qihoo.gamehome.utils.CustomToast;

class AddFriendCallback implements ActionCallback {

	final UserProfileActivity activity;

	AddFriendCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.showDeleteFriendButton();
		CustomToast.show(activity, R.string.user_profile_btn_add_friend_success);
		// DeleteFriendCallback sends type 2 for the same qid.
		MessagePoller.sendFriendBroadcast(activity, 1, new String[] { activity.userQid });
	}

	@Override
	public void onFailure() {
		activity.showAddFriendButton();
	}
}
