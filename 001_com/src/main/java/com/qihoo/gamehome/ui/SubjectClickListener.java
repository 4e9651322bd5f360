/*
 * Dismisses the subject popup when its root layout, outside the list rows, is clicked.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {

	final SubjectListPopup popup;

	SubjectClickListener(SubjectListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.popupWindow.dismiss();
	}
}
