/*
 * Closes the owning ConfirmDialog on a cancel click, dismissing only while it is showing, then
 * runs the optional DialogCallback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	final DialogCallback callback;
	
	CancelClickListener(ConfirmDialog dialog, DialogCallback dlgCallback) {
		this.dialog = dialog;
		this.callback = dlgCallback;
	}
	
	@Override
	public final void onClick(View view) {
		if (dialog.isShowing()) dialog.dismiss();
		// A null callback is allowed; the click then only closes the dialog.
		if (callback != null) callback.onClick();
	}
}
