/*
 * Toggles ConfirmDialog's check row: each click passes the inverse of the row's current selected
 * state to updateCheckState, which stores it and swaps the yes and no marks.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	CheckBoxClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.updateCheckState(!dialog.checkBox.isSelected());
	}
}
