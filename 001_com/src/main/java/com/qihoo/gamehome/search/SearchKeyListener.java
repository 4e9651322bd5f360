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
		// There is no action check, so both ENTER down and ENTER up reach this branch. Invalid
		// input consumes the key; a search returns false, so default handling continues.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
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
