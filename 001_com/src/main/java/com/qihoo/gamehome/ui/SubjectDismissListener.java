/*
 * Saves the first visible row when the subject popup closes, so the next show() can scroll back
 * there.
 */
package com.qihoo.gamehome.ui;

import android.widget.PopupWindow;

class SubjectDismissListener implements PopupWindow.OnDismissListener {

	final SubjectListPopup popup;

	SubjectDismissListener(SubjectListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.lastPosition = popup.listView.getFirstVisiblePosition();
	}
}
