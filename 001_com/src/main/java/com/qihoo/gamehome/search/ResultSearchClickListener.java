/*
 * Search-button handler for the result screen: when the trimmed query passes validateInput, it
 * sets report flag btn026 and opens the query as both subject and typed text.
 */
package com.qihoo.gamehome.search;

import android.view.View;

import com.qihoo.gamehome.supports.report.ReportStub;

class ResultSearchClickListener implements View.OnClickListener {
    final AppSearchResultActivity activity;

    ResultSearchClickListener(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String query = this.activity.searchInput.getText().toString().trim();
        if (this.activity.validateInput()) {
            ReportStub.setFlag(activity, "btn026", false);
            AppSearchResultActivity.selectSubject(this.activity, query, query);
        }
    }
}
