/*
 * Applies the result of a switch update that the activity starts with the value "off". A result of
 * 0 shows an error toast and leaves the stored switch state as it was. Any other value becomes the
 * new state through updateSwitch.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class DisableSwitchTask extends SwitchUpdateTask {
	final InviteFriendsRandActivity activity;

	DisableSwitchTask(InviteFriendsRandActivity activity, Context context,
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
