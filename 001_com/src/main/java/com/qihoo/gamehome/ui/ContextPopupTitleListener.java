/*
 * Does nothing on click, but being attached makes the title clickable, so a tap there is consumed.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

//防止点击退出
class ContextPopupTitleListener implements View.OnClickListener {

	final ContextPopupWindow popup;

	ContextPopupTitleListener(ContextPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// 什么都不做
	}
}
