/*
 * Click listener that forwards any click on its view to the custom-title activity's onBackClick.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

class CustomTitleClickListener implements View.OnClickListener {
	CustomTitleClickListener(AbsCustomTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick();
	}

    final AbsCustomTitleActivity activity;
}
