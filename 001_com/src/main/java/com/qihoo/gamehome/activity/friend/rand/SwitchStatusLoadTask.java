/*
 * Applies the switch query result on the screen. A 0 shows an error toast but is still stored as
 * the unknown state. Friends are then loaded whatever the outcome, which is the screen's first
 * friend load.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class SwitchStatusLoadTask extends SwitchStatusQueryTask {
	final InviteFriendsRandActivity activity;

	SwitchStatusLoadTask(InviteFriendsRandActivity activity, Context context,
			String gameId) {
		super(context, gameId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object args) {
		Integer result = (Integer) args;
		handleResult(result);
	}

	protected void handleResult(Integer integer) {
		if (integer == 0) {
			CustomToast.show(activity, R.string.error_tips);
		}
		activity.updateSwitch(integer);
		activity.loadFriends();
	}
}
