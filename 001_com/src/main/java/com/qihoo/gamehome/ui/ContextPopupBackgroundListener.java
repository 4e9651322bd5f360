/*
 * Swallows clicks on the popup's menu background so they never reach the content view's dismiss
 * handler.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

//防止点击退出
class ContextPopupBackgroundListener implements View.OnClickListener {

	final ContextPopupWindow popup;

	ContextPopupBackgroundListener(ContextPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// 什么都不做
	}
}
