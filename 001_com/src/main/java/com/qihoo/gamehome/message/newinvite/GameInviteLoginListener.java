/*
 * Reacts to account events for the invite screen. A user change empties the list and reloads it,
 * and a login success refreshes from offset 0. A failed login shows the login prompt unless an
 * activity login is still running.
 */
package com.qihoo.gamehome.message.newinvite;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;

class GameInviteLoginListener implements LoginListener {
	final GameInviteMessageActivity activity;

	GameInviteLoginListener(GameInviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginStart() {
	}

	@Override
	public void onUserInfoLoaded() {
	}

	@Override
	public void onUserChanged(boolean process) {
		activity.resetList();
		// After resetList the message count is 0, so this page also starts at offset 0. Passing
		// false lets the retry view appear when there is no network.
		activity.loadMessages(false);
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onLoginSuccess() {
		activity.loadMessages(true);
	}

	@Override
	public void onLoginFailed() {
		if (!GameHomeApplication.isActivityLoginInProgress(activity)) {
			activity.showState(4, 0);
		}
	}
}
