/*
 * Removes one user name from the login dialog's drop-down list. It clears the name field if it
 * still shows that name, and narrows the field's padding and the clear button margin when no
 * stored accounts remain. It then removes the entry from the adapter, resizes the list to the new
 * count and hides it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class DelayedNameCheck implements Runnable {

	final LoginInputDialog dialog;
	final String text;

	public DelayedNameCheck(LoginInputDialog d, String s) {
		dialog = d;
		text = s;
	}

	@Override
	public final void run() {
		// The name field is cleared only if it still holds the removed name, so text typed in the
		// meantime is kept.
		if (text
				.equals(LoginInputDialog.getNameEdit(dialog).getText()
						.toString())) {
			LoginInputDialog.clearUserName(dialog);
		}

		if (!LoginInputDialog.getAccountStore(dialog)
				.hasAccounts()) {
			// Padding and margin are given in dp and converted to pixels for the current
			// activity's density.
			LoginInputDialog.getNameEdit(dialog).setPadding(
					PluginUtils.dpToPx(
							LoginInputDialog.getActivity(dialog), 10.0F), 0,
					PluginUtils.dpToPx(
							LoginInputDialog.getActivity(dialog), 33.0F)
							, 0);
			LoginInputDialog.getClearButtonParams(dialog).rightMargin = PluginUtils
					.dpToPx(LoginInputDialog.getActivity(dialog),
							12.0F);
			LoginInputDialog.getClearNameButton(dialog).setLayoutParams(
					LoginInputDialog.getClearButtonParams(dialog));
		}
		LoginInputDialog.getAdapter(dialog).removeUserName(
				text);
		LoginInputDialog.resizeDropDownList(dialog, LoginInputDialog.getActivity(dialog),
				LoginInputDialog.getAdapter(dialog).getCount());
		LoginInputDialog.showDropDown(dialog, false);
	}
}
