/*
 * Login listener for the account management screen that reacts to login failure and user changes
 * and ignores the other events.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;

class AccountLoginListener implements LoginListener {
	AccountLoginListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginFailed() {
		// A failed login closes the screen only while an account is still reported as logged in.
		if (GameHomeApplication.isAccountLoggedIn(activity)) {
			activity.finish();
		}
	}

	@Override
	public void onLoginStart() {
	}

	@Override
	public void onLoginSuccess() {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onUserChanged(boolean changed) {
		// The avatar is reset to the default drawable before the head picture sync and the user
		// info request run.
		activity.loadAccountInfo();
		if (activity.avatarView != null) {
			activity.avatarView.setImageResource(R.drawable.avatar_default);
		}
		activity.syncHeadPic();
		activity.requestUserInfo();
	}

	@Override
	public void onUserInfoLoaded() {
	}

	final AccountManagerActivity activity;
}
