/*
 * Tracks focus on the user name field: gaining focus hides the drop-down and the error tip, and
 * every focus change sets focus index 1 and updates the clear-name button.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class NameFocusListener implements View.OnFocusChangeListener {

	final LoginInputDialog dialog;

	public NameFocusListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LoginInputDialog.showDropDown(dialog, false);
			LoginInputDialog.hideErrorTip(dialog);
		}
		LoginInputDialog.setFocusIndex(dialog, 1);
		LoginInputDialog.updateNameClear(dialog, hasFocus);
	}

}
