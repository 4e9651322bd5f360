/*
 * Watches the password field. It shows the clear button only when there is text and the field has
 * focus, and hides it when the text is empty. It marks the password as encrypted on every change,
 * and after a change hides the error tip once a name is present.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class PasswordTextWatcher implements TextWatcher {

	final LoginInputDialog dialog;

	public PasswordTextWatcher(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String message = "mPasswordText onTextChanged=" + s;
		Logger.trace();
		SdkSettings.setSdkType("2");

		if (!TextUtils.isEmpty(s)) {
			// Text set while the field lacks focus leaves the clear button's visibility as it was.
			if (LoginInputDialog.getPasswordEdit(dialog).isFocused()) {
				LoginInputDialog.getClearPwdButton(dialog).setVisibility(
						View.VISIBLE);
			}
		} else {
			LoginInputDialog.getClearPwdButton(dialog)
					.setVisibility(View.GONE);
		}

		// Runs on every change, including clearing the field.
		LoginInputDialog.markPasswordEncrypted(dialog);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The tip stays while the name is empty, matching the case in which PasswordFocusListener
		// shows it.
		if (!TextUtils.isEmpty(LoginInputDialog.getNameEdit(dialog).getText())) {
			LoginInputDialog.hideErrorTip(dialog);
		}
	}
}
