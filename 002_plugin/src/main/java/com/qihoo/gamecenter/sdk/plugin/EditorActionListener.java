/*
 * Handles the keyboard's editor action in the login dialog. For action id 6 or 0 it either starts
 * a login or shows the empty-credentials tip, and it reports the action as consumed.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class EditorActionListener implements
		TextView.OnEditorActionListener {

	final LoginInputDialog dialog;

	public EditorActionListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isEnterKeyPressed = false;
		String message = "actionId = " + actionId;
		Logger.trace();
		// Other action ids fall through and return false, leaving them to the framework.
		if (actionId == 6 || actionId == 0) {
			// While the security code row is visible, login needs a non-empty code; an empty code
			// does nothing and shows no tip.
			if (LoginInputDialog.isSecurityCodeVisible(dialog)) {
				if (!TextUtils
						.isEmpty(LoginInputDialog.readSecurityCodeText(dialog))) {
					Logger.trace();
					LoginInputDialog.requestLogin(dialog, true);
				}
			} else if (!TextUtils.isEmpty(LoginInputDialog.getPasswordEdit(dialog)
					.getText().toString())) {
				Logger.trace();
				LoginInputDialog.requestLogin(dialog, true);
			} else {
				// Reached when the security code row is hidden and the password is empty.
				LoginInputDialog.getErrorTip(dialog).setVisibility(
						View.VISIBLE);
				LoginInputDialog.getErrorTip(dialog).setText(
						StringTable
								.getString(StringIds.pay_username_or_password_null));
			}

			isEnterKeyPressed = true;
		}
		return isEnterKeyPressed;
	}
}
