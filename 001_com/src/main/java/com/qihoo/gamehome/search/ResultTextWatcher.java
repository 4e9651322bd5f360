package com.qihoo.gamehome.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.lang.ref.WeakReference;

class ResultTextWatcher implements TextWatcher {
    final AppSearchResultActivity activity;
    long lastQueryTime = 0;

    ResultTextWatcher(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count != 0) {
            this.activity.validateInput();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.toString().trim().equals("")) {
            new HistoryLoadTask(new WeakReference(this.activity.searchListener)).execute(new String[0]);
            this.activity.goHotImage.setVisibility(View.GONE);
            return;
        }
        this.activity.goHotImage.setVisibility(View.VISIBLE);
        if (System.currentTimeMillis() - this.lastQueryTime > 600) {
            String query = AppSearchActivity.stripQuery(s.toString().trim());
            if (!TextUtils.isEmpty(query)) {
                new SuggestionLoadTask(new WeakReference(this.activity.resultListener)).execute(new String[]{query});
            }
        }
        this.lastQueryTime = System.currentTimeMillis();
    }
}
