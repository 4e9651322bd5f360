/*
 * Builds the dialog layout and loads the accounts, then either starts an automatic login or shows
 * the form over a dimmed background in state 2.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class ShowDialogRunnable implements Runnable {

	final LoginInputDialog dialog;

	public ShowDialogRunnable(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void run() {
		LoginInputDialog.buildLayout(dialog);
		LoginInputDialog.onAccountsLoaded(dialog);
		if (LoginInputDialog.canAutoLogin(dialog)) {
			LoginInputDialog.requestLogin(dialog, false);
		} else {
			// A translucent black window background (alpha 0x99) dims the game behind the form.
			LoginInputDialog.getActivity(dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0x00, 0x00, 0x00)));
			LoginInputDialog.getLoginListener(dialog).setState(2);
		}
	}
}
