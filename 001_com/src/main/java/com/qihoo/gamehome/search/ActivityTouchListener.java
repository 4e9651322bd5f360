/*
 * Hides the keyboard whenever the attached view is touched; returning false leaves the touch to
 * the view's normal handling.
 */
package com.qihoo.gamehome.search;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {

	final AppSearchActivity activity;

	ActivityTouchListener(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
