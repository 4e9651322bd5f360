/*
 * Receives the login result JSON for the login dialog. Unless the notifier was cancelled, it
 * restores the window flags and lets the dialog process the result. It moves the login listener to
 * state 0 when the dialog accepts the result; otherwise it sends an empty result and returns to
 * state 2. When errno is 0, it records the last login user name in preferences. The progress
 * dialog is dismissed on every path.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCallbackImpl extends LoginNotifier {

	final LoginInputDialog dialog;

	public LoginCallbackImpl(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onLoginResult(JSONObject json) {
		if (!cancelled) {
			if (LoginInputDialog.getActivity(dialog) != null) {
				LoginInputDialog.restoreWindowFlags(dialog);
			}
			if (LoginInputDialog.onLoginResult(dialog, json)) {
				if (LoginInputDialog.isManualLogin(dialog)) {
					LoginInputDialog.getLoginListener(dialog).setState(0);
				} else {
					LoginInputDialog.getLoginListener(dialog).setState(0);
				}
			} else {
				// On failure an empty result is sent, and Unicom networks also get a tip toast
				// with code 5.
				LoginInputDialog.sendEmptyResult(dialog);
				if (PluginUtils
						.isUnicomNetwork(LoginInputDialog
								.getHostContext(dialog))) {
					PluginUtils.showToastForCode(LoginInputDialog.getViewContext(dialog),
							5,
							StringTable.getString(StringIds.apn_wap_tips), true);
				}
				LoginInputDialog.getLoginListener(dialog).setState(2);
			}
			// A missing "errno", "user" or "username" key throws JSONException, which is caught
			// and printed, so the preference update is skipped and the dismiss still runs.
			try {
				if (json != null && json.getInt("errno") == 0) {
					String lastUserName = PreferenceStore.getStringPref(
							LoginInputDialog.getActivity(dialog),
							"last_login_user_name_pre");
					// The name from "last_login_user_name_pre" wins; if it is empty, the
					// response's user.username is used instead, for example "" and "abc" store
					// "abc".
					if ("".equals(lastUserName)) {
						lastUserName = json.getJSONObject("user").getString(
								"username");
					}
					if (lastUserName != null && !lastUserName.equals("")) {
						PreferenceStore.putStringPref(
								LoginInputDialog.getActivity(dialog),
								"last_login_user_name", lastUserName);
						String message = "last_login_user=" + lastUserName;
						Logger.trace();

						PreferenceStore.updateCurrentLoginUser(
								LoginInputDialog.getActivity(dialog),
								lastUserName);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			LoginInputDialog.sendEmptyResult(dialog);
		}
		// Runs for both cancelled and normal results.
		LoginInputDialog.getLoginProgress(dialog).dismiss();
	}
}
