/*
 * Click listener that forwards any click on its view to the fragment activity's enterHighQuality
 * method.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

class CustomTitleFragmentClickListener implements View.OnClickListener {
	CustomTitleFragmentClickListener(AbsCustomTitleFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enterHighQuality();
	}

    final AbsCustomTitleFragmentActivity activity;
}
