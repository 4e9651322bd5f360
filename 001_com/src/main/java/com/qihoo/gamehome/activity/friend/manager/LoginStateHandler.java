/*
 * Login listener that onInitView adds and onReleaseView removes, turning account events into
 * screen updates. A successful login or a user change reloads the screen through refresh. A
 * failure shows the login tip unless GameHomeApplication reports a login in progress, and loaded
 * user info also shows the tip. Start and logout events do nothing.
 */
package com.qihoo.gamehome.activity.friend.manager;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;

class LoginStateHandler implements LoginListener {

	final FriendManagerActivity activity;

	LoginStateHandler(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		activity.refresh();
	}

	@Override
	public void onLoginFailed() {
		if (!GameHomeApplication.isActivityLoginInProgress(activity.activity)) {
			activity.showLoginTips(true);
		}
	}

	@Override
	public void onUserInfoLoaded() {
		activity.showLoginTips(true);
	}

	@Override
	public void onLoginStart() {

	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onUserChanged(boolean login) {
		// A user change reloads the same way a successful login does, whatever the login flag.
		onLoginSuccess();
	}

}
