/*
 * Starts uninstalling the package the popup was last shown for, then closes the popup.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

import com.qihoo.gamehome.analytics.tracking.AppInstaller;

class ContextPopupUninstallListener implements View.OnClickListener {

	final ContextPopupWindow popup;

	ContextPopupUninstallListener(ContextPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The package name comes from the latest show() call, so show() has to run before this
		// button can be clicked.
		AppInstaller.getInstance().uninstallApp(popup.uninstallButton.getContext(), popup.packageName);
		popup.dismiss();
	}
}
