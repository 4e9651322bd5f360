/*
 * Click handler that shows the loading state at once and refreshes the category detail activity
 * 500 ms later through a runnable posted on the clicked view.
 */
package com.qihoo.gamehome.activity;

import android.view.View;

class CategoryDetailClickListener implements View.OnClickListener {
	CategoryDetailClickListener(AbsCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		v.postDelayed(new CategoryDetailDelayRunnable(this), 500L);
	}

    final AbsCategoryDetailActivity activity;
}
