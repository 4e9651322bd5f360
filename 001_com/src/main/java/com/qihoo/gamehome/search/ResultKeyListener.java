/*
 * Starts a search from the result screen when Enter is pressed in the search box, after validating
 * the input and setting report flag btn026.
 */
package com.qihoo.gamehome.search;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.gamehome.supports.report.ReportStub;

class ResultKeyListener implements View.OnKeyListener {
    final AppSearchResultActivity activity;

    ResultKeyListener(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter key-down is handled; other keys and the key-up return false so normal key
        // handling goes on.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        this.activity.searchInput.clearFocus();
        String query = this.activity.searchInput.getText().toString().trim();
        // Invalid input consumes the Enter by returning true, so no search and no other handler
        // runs for it.
        if (!this.activity.validateInput()) {
            return true;
        }
        ReportStub.setFlag(activity, "btn026", false);
        AppSearchResultActivity.selectSubject(this.activity, query, query);
        return false;
    }
}
