/*
 * Handles the OK button of the invite SMS dialog by reporting whether its checkbox is ticked.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class InviteSmsOkListener implements ButtonCallback {

	final InviteSmsDialog dialog;
	final SmsCallback callback;

	InviteSmsOkListener(InviteSmsDialog dialog, SmsCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// With a null callback, OK reports nothing.
		if (callback != null) {
			callback.onResult(dialog.isChecked());
		}
	}
}
