/*
 * Starts a LogoutThread for a user chosen for removal in the drop-down. The isAutoLogin flag, set
 * under the event handler lock, blocks a second removal until RemoveUserCallback clears it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class RemoveUserListener implements DropDownListener {

	final LoginInputDialog dialog;

	public RemoveUserListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onSelected(final String userId) {
		synchronized (LoginInputDialog.getEventHandler(dialog)) {
			if (!LoginInputDialog.isAutoLogin(dialog)) {
				LoginInputDialog.setAutoLogin(dialog, true);
				new LogoutThread(LoginInputDialog.getLoginRequester(dialog),
						userId, LoginInputDialog.getEventHandler(dialog))
						.start();
			}
		}
	}

}
