/*
 * Receives the loaded account names, logs how long loading took and each name, then hands the
 * names to the login dialog in reverse order as a linked list.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import java.util.LinkedList;

public final class AccountListCallbackImpl implements
		AccountListCallback {

	final LoginInputDialog dialog;

	public AccountListCallbackImpl(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onAccountsLoaded(String[] userNames) {
		// Elapsed time since the dialog's recorded start time; it only feeds the log message.
		String message = "LoadRemoteNames cost="
				+ (System.currentTimeMillis() - LoginInputDialog
						.getStartTime(dialog));
		Logger.trace();
		Logger.trace();
		if (userNames != null) {
			for (String userName : userNames)
				Logger.trace();
		} else {
			Logger.trace();
		}
		// Reverse the order of the loaded names
		LinkedList<String> linkedlist = new LinkedList<String>();
		// A null or empty array gives an empty list, so setAccountList always receives a non-null
		// list; for example ["a","b","c"] arrives as [c, b, a].
		if (userNames != null && userNames.length > 0) {
			for (int i = userNames.length - 1; i >= 0; i--) {
				linkedlist.add(userNames[i]);
			}
		}
		dialog.setAccountList(linkedlist);
	}
}
