/*
 * Closes the account drop-down when field 3 of the login dialog gains focus, and marks 3 as the
 * dialog's focus index.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class SecurityFocusListener implements View.OnFocusChangeListener {

	final LoginInputDialog dialog;

	public SecurityFocusListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LoginInputDialog.showDropDown(dialog, false);
		}
		// This runs on focus loss as well as gain, so the index is set to 3 either way.
		LoginInputDialog.setFocusIndex(dialog, 3);
	}

}
