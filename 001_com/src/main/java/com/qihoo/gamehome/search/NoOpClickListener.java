/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.qihoo.gamehome.search;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final AppSearchActivity activity;

	NoOpClickListener(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
