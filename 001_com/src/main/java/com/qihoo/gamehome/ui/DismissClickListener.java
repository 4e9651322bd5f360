/*
 * Default left-button handler of ConfirmDialog: dismisses the dialog only if it is currently
 * showing, and leaves the dismissible flag untouched.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	DismissClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}
}
