/*
 * Applies the result of a switch update that the activity starts with the value "on". A failed
 * update (0) only shows the error toast. A result of 1 or 2 is stored and drawn by updateSwitch.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class EnableSwitchTask extends SwitchUpdateTask {
	final InviteFriendsRandActivity activity;

	EnableSwitchTask(InviteFriendsRandActivity activity, Context context,
			String gameId, String switchValue) {
		super(context, gameId, switchValue);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		Integer i = (Integer) result;
		handleResult(i);
	}

	protected void handleResult(Integer integer) {
		if (integer == 0) {
			CustomToast.show(activity, R.string.error_tips);
		} else {
			activity.updateSwitch(integer);
		}
	}
}
