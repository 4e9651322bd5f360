/*
 * Completes an account removal. Under the event handler lock, if the flag set by
 * RemoveUserListener is still on, it deletes the account locally with the remote success result,
 * then clears the flag so another removal can start.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class RemoveUserCallback implements ResultCallback3 {

	final LoginInputDialog dialog;

	public RemoveUserCallback(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onResult(boolean isSuccess, String userId) {
		String message = "onRemovedUser=" + userId + " isRemoteSuccess="
				+ isSuccess;
		Logger.trace();
		synchronized (LoginInputDialog.getEventHandler(dialog)) {
			if (LoginInputDialog.isAutoLogin(dialog)) {
				LoginInputDialog.deleteAccount(dialog, isSuccess,
						userId);
				LoginInputDialog.setAutoLogin(dialog, false);
			}
		}
	}
}
