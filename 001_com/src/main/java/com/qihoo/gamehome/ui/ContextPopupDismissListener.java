/*
 * Closes the context popup when the full-screen content area around the menu is clicked.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

//点击背景退出
class ContextPopupDismissListener implements View.OnClickListener {

	final ContextPopupWindow popup;

	ContextPopupDismissListener(ContextPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
