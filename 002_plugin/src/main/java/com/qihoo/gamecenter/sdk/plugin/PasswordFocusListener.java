/*
 * Tracks focus on the password field. On gaining focus it shows the empty-credentials tip if the
 * name is still empty, and hides the tip otherwise. Every focus change sets focus index 2 and
 * updates the password clear button.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class PasswordFocusListener implements View.OnFocusChangeListener {

	final LoginInputDialog dialog;

	public PasswordFocusListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (TextUtils.isEmpty(LoginInputDialog.getNameEdit(dialog)
					.getText())) {
				LoginInputDialog.showErrorTip(dialog,
						StringIds.pay_username_or_password_null);
			} else {
				LoginInputDialog.hideErrorTip(dialog);
			}
		}
		LoginInputDialog.setFocusIndex(dialog, 2);
		LoginInputDialog.updatePwdClear(dialog, hasFocus);
	}

}
