/*
 * Installed by setRightButton: clears the dialog's dismissible flag, dismisses the dialog if it is
 * showing, then calls the supplied callback with the clicked view when one was given.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	final ButtonCallback callback;

	RightButtonClickListener(ConfirmDialog dialog, ButtonCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissible = false;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (callback != null)
			callback.onClick(v);
	}
}
