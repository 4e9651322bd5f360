package com.qihoo.gamehome.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Reloads history when the input is blank; otherwise fetches suggestions, throttled by the time
 * since the previous edit.
 */
class SearchTextWatcher implements TextWatcher {

	final AppSearchActivity activity;

	long lastInputTime;

	SearchTextWatcher(AppSearchActivity activity) {
		this.activity = activity;
		lastInputTime = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || s.toString().trim().equals("")) {
			new HistoryLoadTask(new WeakReference(activity.searchListener)).execute(new String[0]);
			activity.goHotImage.setVisibility(View.GONE);
			return ;
		}

		activity.goHotImage.setVisibility(View.VISIBLE);
		// Fetches only if more than 600 ms have passed since the last edit. With edits at 0, 300
		// and 900 ms, the one at 300 is skipped and the one at 900 fetches.
		if (System.currentTimeMillis() - lastInputTime > 600) {
			String query = AppSearchActivity.stripQuery(s.toString().trim());
			//提示info
			if (!TextUtils.isEmpty(query)) {
				new SuggestionLoadTask(new WeakReference(activity.resultListener)).execute(new String[] { query });
			}
		}

		lastInputTime = System.currentTimeMillis();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Validates only when characters were inserted, not on pure deletions.
		if (count != 0) {
			activity.validateInput();
		}
	}
}
