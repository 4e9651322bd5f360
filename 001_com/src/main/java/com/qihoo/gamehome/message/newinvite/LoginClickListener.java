/*
 * Starts the app's login flow from the login-required tip, passing a fixed source tag and false
 * flags.
 */
package com.qihoo.gamehome.message.newinvite;

import android.view.View;

import com.qihoo.gamehome.GameHomeApplication;

class LoginClickListener implements View.OnClickListener {
	final GameInviteMessageActivity activity;

	LoginClickListener(GameInviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameHomeApplication.startLoginWithFlags(activity, false, false, "mpc_yxhezi_and_center_3", false);
	}
}
