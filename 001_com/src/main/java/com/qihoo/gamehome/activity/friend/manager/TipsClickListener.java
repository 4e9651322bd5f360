/*
 * Handles taps on the login tip. A tap is ignored while the tip already shows the logging-in text.
 * Without network, only an error toast appears; otherwise it starts a login through
 * MainActivity.checkNetworkAndLoad.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class TipsClickListener implements View.OnClickListener {

	final FriendManagerActivity activity;

	TipsClickListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isLoggingIn()) {
			if (!AppUtils.isNetworkAvailable(activity.activity)) {
				CustomToast.show(activity.activity, R.string.error_tips);

			} else {
				MainActivity.checkNetworkAndLoad(activity.activity, false, "mpc_yxhezi_and_center_3");
				// Switching to the logging-in text makes isLoggingIn true, which blocks further
				// taps until showLoginTips restores the signed-out text.
				activity.setTipText(R.string.logining);
			}
		}
	}

}
