/*
 * Any key event on the watched view hides the login dialog's drop-down list; it returns false, so
 * the key still goes on to normal handling.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class DialogKeyListener implements View.OnKeyListener {

	final LoginInputDialog dialog;

	public DialogKeyListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		LoginInputDialog.showDropDown(dialog, false);
		return false;
	}

}
