/*
 * Watches the result screen's search box: blank text loads history and hides goHotImage, other
 * text loads suggestions at most once per 600 ms burst of typing. goHotImage is also the view used
 * to post and cancel the delayed run, and pendingText carries the latest text to it.
 */
package com.qihoo.gamehome.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.lang.ref.WeakReference;

class ResultTextWatcher implements TextWatcher, Runnable {
    final AppSearchResultActivity activity;
    /**
     * Time of the previous non-blank change; starting at 0 makes the first change query at once.
     */
    long lastQueryTime = 0;
    String pendingText;

    ResultTextWatcher(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted, so pure deletions skip validation.
        if (count != 0) {
            this.activity.validateInput();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancels any delayed run queued by an earlier change, so only the latest text is queried.
        this.activity.goHotImage.removeCallbacks(this);
        if (s == null || s.toString().trim().equals("")) {
            new HistoryLoadTask(new WeakReference(this.activity.searchListener)).execute(new String[0]);
            this.activity.goHotImage.setVisibility(View.GONE);
            return;
        }
        this.activity.goHotImage.setVisibility(View.VISIBLE);
        this.pendingText = s.toString();
        // Example: changes at t=0 and t=300 ms after a quiet spell; the first queries now, the
        // second is posted for t=900 unless a later change cancels and reposts it.
        if (System.currentTimeMillis() - this.lastQueryTime > 600) {
            run();
        } else {
            this.activity.goHotImage.postDelayed(this, 600);
        }
        this.lastQueryTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        String query = AppSearchActivity.stripQuery(this.pendingText.trim());
        if (!TextUtils.isEmpty(query)) {
            new SuggestionLoadTask(new WeakReference(this.activity.resultListener)).execute(new String[]{query});
        }
    }
}
