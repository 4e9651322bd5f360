/*
 * Watches the user name field. Every change clears the password, shows or hides the clear-name
 * button, closes the drop-down and clears its selection. After each change the error tip is
 * hidden.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class UserNameTextWatcher implements TextWatcher {

	final LoginInputDialog dialog;

	public UserNameTextWatcher(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String message = "mUserNameText onTextChanged =" + s;
		Logger.trace();

		// Clearing the password on each edit keeps a password from staying paired with a different
		// name, and it also fires the password field's watcher.
		LoginInputDialog.getPasswordEdit(dialog).setText("");

		if (!TextUtils.isEmpty(s)) {
			// The clear-name button is shown only while the field has focus; empty text always
			// hides it.
			if (LoginInputDialog.getNameEdit(dialog).isFocused()) {
				LoginInputDialog.getClearNameButton(dialog).setVisibility(
						View.VISIBLE);
			}
		} else {
			LoginInputDialog.getClearNameButton(dialog).setVisibility(View.GONE);
		}

		LoginInputDialog.showDropDown(dialog, false);
		LoginInputDialog.clearDropDownSelection(dialog);

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		LoginInputDialog.hideErrorTip(dialog);
	}

}
