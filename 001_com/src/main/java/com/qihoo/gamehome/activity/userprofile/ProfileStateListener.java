/*
 * Reacts to account events for UserProfileActivity: a user change refetches the profile, and a
 * successful login re-reads the login state, updates name touch handling and visitor text, then
 * refetches; the other events are ignored.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamehome.LoginListener;

class ProfileStateListener implements LoginListener {

	final UserProfileActivity activity;

	ProfileStateListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginStart() {

	}

	@Override
	public void onUserInfoLoaded() {

	}

	@Override
	public void onUserChanged(boolean changed) {
		activity.refreshProfile();
	}

	/**
	 * loadLoginState must run first because updateNameTouch and updateVisitorEmptyText read the
	 * isSelf it sets.
	 */
	@Override
	public void onLoginSuccess() {

		// 登录成功
		activity.loadLoginState();
		activity.updateNameTouch();
		activity.updateVisitorEmptyText();

		activity.refreshProfile();
	}

	@Override
	public void onLoginFailed() {

	}

	@Override
	public void onLogout() {

	}

}
