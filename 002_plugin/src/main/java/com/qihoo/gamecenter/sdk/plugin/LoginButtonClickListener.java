/*
 * Central click handler for the login form, active only while the login listener is in state 2. It
 * matches the clicked view against the dialog's controls. The drop-down button toggles the list,
 * the remember box toggles saving the password, forgot-password moves to state 3, and the security
 * code row fetches a new captcha. Register relaunches the host activity with function code 6. The
 * login button validates the input and then calls requestLogin.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class LoginButtonClickListener implements
		View.OnClickListener {

	final LoginInputDialog dialog;

	public LoginButtonClickListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		// In any other state, every click is ignored.
		if (LoginInputDialog.getLoginListener(dialog).getState() == 2) {
			// Any click other than the drop-down button closes the list first, so tapping
			// elsewhere dismisses it.
			if (LoginInputDialog.getDropDownButton(dialog) != v) {
				LoginInputDialog.showDropDown(dialog, false);
			}

			if (LoginInputDialog.getDropDownButton(dialog) == v) {
				LoginInputDialog.setDropDownShown(dialog,
						!LoginInputDialog.isDropDownShown(dialog));
				LoginInputDialog.showDropDown(dialog,
						LoginInputDialog.isDropDownShown(dialog));
			} else if (LoginInputDialog.getMemoryPwdCheck(dialog) == v) {
				LoginInputDialog.setRememberPassword(dialog,
						!LoginInputDialog.isRememberPassword(dialog));
				LoginInputDialog.refreshMemoryBox(dialog);
			} else if (LoginInputDialog.getForgetPwdText(dialog) == v) {
				LoginInputDialog.getLoginListener(dialog).setState(3);
			} else if (LoginInputDialog.getSecurityCodeRow(dialog) == v) {
				// The captcha task's result goes to the dialog's security code callback.
				new CaptchaTask(LoginInputDialog.getActivity(dialog),
						LoginInputDialog.getIntent(dialog)).executeWithCallback(
						LoginInputDialog.getSecurityCodeCallback(dialog));
			} else if (LoginInputDialog.getRootLayout(dialog) == v) {
				LoginInputDialog.showDropDown(dialog, false);
			} else if (LoginInputDialog.getClearPwdButton(dialog) == v) {
				LoginInputDialog.getPasswordEdit(dialog).setText("");
			} else if (LoginInputDialog.getRegisterButton(dialog) == v) {
				Intent intent = new Intent(LoginInputDialog
						.getActivity(dialog),
						LoginInputDialog.getActivity(dialog)
								.getClass());
				intent.putExtras(LoginInputDialog
						.getIntent(dialog).getExtras());
				intent.putExtra("function_code",
						6);
				// bind_target is put in explicitly with a default of -1, so the key is present in
				// the new intent even when the starting intent lacks it.
				int bindTarget = LoginInputDialog.getIntent(dialog).getIntExtra(
						"bind_target", -1);
				String message = "bindTarget=" + bindTarget;
				Logger.trace();
				intent.putExtra("bind_target", bindTarget);
				// The registration result comes back under request code 102.
				LoginInputDialog.getActivity(dialog).startActivityForResult(intent,
						102);
				Logger.trace();
			} else if (LoginInputDialog.getLoginButton(dialog) == v) {
				Activity activity = LoginInputDialog.getActivity(dialog);
				String networkTip = StringTable
						.getString(StringIds.network_not_connected);
				LoginInputDialog.getThemeName(dialog);
				// Validation and login go ahead only when this check returns true; networkTip is
				// the message it is given.
				if (PluginUtils.broadcastIfOffline(activity, networkTip)) {
					String userName = dialog.getUserName().trim();
					String password = LoginInputDialog.readPassword(dialog);
					// "none" counts as a missing password; for example user "abc" with password
					// "none" shows the empty-credentials tip.
					if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)
							|| password.equals("none")) {
						LoginInputDialog.getErrorTip(dialog).setVisibility(
								View.VISIBLE);
						LoginInputDialog.getErrorTip(dialog).setText(
								StringTable
										.getString(StringIds.pay_username_or_password_null));
					} else {
						LoginInputDialog.hideErrorTip(dialog);
						// A name with illegal characters shows the name-or-password error instead
						// of logging in.
						if (!LoginInputDialog.containsIllegalChar(userName)) {
							if (LoginInputDialog
									.isSecurityCodeVisible(dialog)) {
								String securityCode = LoginInputDialog
										.readSecurityCodeText(dialog);
								// An empty security code shows its tip and returns before any
								// login request.
								if (securityCode == null
										|| securityCode.length() == 0) {
									LoginInputDialog.showErrorTip(
											dialog,StringIds.security_code_tip);
									return;
								}
							}
							LoginInputDialog.requestLogin(dialog,true);
						} else {
							LoginInputDialog.showErrorTip(
									dialog,
									StringIds.pay_login_name_or_pwd_error);
						}
					}
				}
			}
		}
	}

}
