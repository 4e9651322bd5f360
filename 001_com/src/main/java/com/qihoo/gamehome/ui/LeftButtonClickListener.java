/*
 * Installed by setLeftButton: on click it dismisses the dialog if it is showing, then passes the
 * clicked view to the callback when one was supplied. Unlike the right-button listener, it leaves
 * dismissible unchanged.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	final ButtonCallback callback;

	LeftButtonClickListener(ConfirmDialog dialog, ButtonCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (callback != null)
			callback.onClick(v);
	}
}
