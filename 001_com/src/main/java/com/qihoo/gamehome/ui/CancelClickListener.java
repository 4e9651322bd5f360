/*
 * Default right-button handler of ConfirmDialog: marks the dialog not dismissible, then dismisses
 * it if it is showing.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	CancelClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cleared first, so isDismissible already reports false by the time dismiss is called.
		dialog.dismissible = false;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}
}
