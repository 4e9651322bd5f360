/*
 * Keeps the activity's set of invited friends in step with friend broadcasts. Action 1 adds each
 * qid under the current game package, and action 2 removes each one. Either case then refreshes
 * the list so the invite buttons are redrawn. A missing or empty qid array, or any other action
 * (including -1 when the extra is absent), changes nothing.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendChangeReceiver extends BroadcastReceiver {
	final InviteFriendsRandActivity activity;

	FriendChangeReceiver(InviteFriendsRandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int action = intent.getIntExtra("NOTIFICATION_360_FRIEND_BROADCAST_ACTION", -1);
		String[] qids = intent.getStringArrayExtra("NOTIFICATION_360_FRIEND_BROADCAST_QID");
		if (qids == null || qids.length <= 0) {
			return;
		}
		switch (action) {
		case 1:
			for (String qid : qids) {
				activity.inviteModel.addToSet(activity.gamePackageName, qid,
						null);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			for (String qid : qids) {
				activity.inviteModel.removeFromSet(activity.gamePackageName,
						qid);
			}
			activity.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
