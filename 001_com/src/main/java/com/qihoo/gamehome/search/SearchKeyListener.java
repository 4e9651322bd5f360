package com.qihoo.gamehome.search;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.gamehome.supports.report.ReportStub;

class SearchKeyListener implements View.OnKeyListener {

	final AppSearchActivity activity;

	SearchKeyListener(AppSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ENTER down reaches this branch, so one key press starts one search. Invalid
		// input consumes the key; a search returns false, so default handling continues.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.searchInput.clearFocus();
			String keyword = activity.searchInput.getText().toString().trim();
			if (!activity.validateInput()) {
				return true;
			} else {
				ReportStub.setFlag(activity, "btn026", false);
				AppSearchActivity.selectSubject(activity, keyword, keyword);
				return false;
			}
		}
		return false;
	}
}
