package com.qihoo.gamehome.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Reloads history when the input is blank; otherwise fetches suggestions, throttled by the time
 * since the previous edit. A throttled edit is fetched once the typing has paused for 600 ms.
 */
class SearchTextWatcher implements TextWatcher, Runnable {

	final AppSearchActivity activity;

	long lastInputTime;

	String pendingText;

	SearchTextWatcher(AppSearchActivity activity) {
		this.activity = activity;
		lastInputTime = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.goHotImage.removeCallbacks(this);
		if (s == null || s.toString().trim().equals("")) {
			new HistoryLoadTask(new WeakReference(activity.searchListener)).execute(new String[0]);
			activity.goHotImage.setVisibility(View.GONE);
			return ;
		}

		activity.goHotImage.setVisibility(View.VISIBLE);
		pendingText = s.toString();
		// Fetches at once if more than 600 ms have passed since the last edit. Otherwise the
		// fetch waits until 600 ms pass without another edit: with edits at 0, 300 and 500 ms,
		// the one at 0 fetches and the one at 500 fetches at 1100 ms.
		if (System.currentTimeMillis() - lastInputTime > 600) {
			run();
		} else {
			activity.goHotImage.postDelayed(this, 600);
		}

		lastInputTime = System.currentTimeMillis();
	}

	@Override
	public void run() {
		String query = AppSearchActivity.stripQuery(pendingText.trim());
		//提示info
		if (!TextUtils.isEmpty(query)) {
			new SuggestionLoadTask(new WeakReference(activity.resultListener)).execute(new String[] { query });
		}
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
