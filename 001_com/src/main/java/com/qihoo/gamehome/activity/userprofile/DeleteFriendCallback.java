/*
 * Handles the delete-friend result from the FriendDeleter started in onDeleteFriendClick. Success
 * turns the button back into add, shows a toast and broadcasts type 2 with the profile's qid;
 * failure restores the delete button and shows an error toast.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.friend.deletefriend.OnDeleteResultListener;
import com.qihoo.gamehome.service.MessagePoller;
import com.qihoo.gamehome.utils.CustomToast;

class DeleteFriendCallback implements OnDeleteResultListener {

	final UserProfileActivity activity;

	DeleteFriendCallback(UserProfileActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onDeleteResult(boolean success) {
		// Either way the button leaves the processing text that onDeleteFriendClick set.
		if (success) {
			activity.showAddFriendButton();
			CustomToast.show(activity, R.string.user_profile_btn_delete_friend_success);
			MessagePoller.sendFriendBroadcast(activity, 2, new String[] { activity.userQid });
		} else {
			activity.showDeleteFriendButton();
			CustomToast.show(activity, R.string.message_delete_error);
		}
	}
}
