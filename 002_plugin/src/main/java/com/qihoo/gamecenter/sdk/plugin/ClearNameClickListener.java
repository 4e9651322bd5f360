/*
 * Clears the user name field and hides the error tip when the clear-name button is clicked.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class ClearNameClickListener implements View.OnClickListener {

	final LoginInputDialog dialog;

	public ClearNameClickListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		LoginInputDialog.getNameEdit(dialog).setText("");
		LoginInputDialog.hideErrorTip(dialog);
	}

}
