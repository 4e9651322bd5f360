/*
 * On finger lift in the search screen's box, shows history when the box is blank, or else loads
 * suggestions for the stripped query.
 */
package com.qihoo.gamehome.search;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

class SearchTouchListener implements View.OnTouchListener {
    final AppSearchActivity activity;

    SearchTouchListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Blank means null text or only whitespace; the history task reports to searchListener
            // through a weak reference.
            if (this.activity.searchInput.getText() == null || this.activity.searchInput.getText().toString().trim().equals("")) {
                new HistoryLoadTask(new WeakReference(this.activity.searchListener)).execute(new String[0]);
            } else {
                this.activity.searchInput.setSelectAllOnFocus(true);
                // stripQuery may leave an empty string, in which case no suggestion task is
                // started.
                String query = AppSearchActivity.stripQuery(this.activity.searchInput.getText().toString().trim());
                if (!TextUtils.isEmpty(query)) {
                    new SuggestionLoadTask(new WeakReference(this.activity.resultListener)).execute(new String[]{query});
                }
            }
        }
        // Returning false leaves the touch to the EditText's own handling, such as focus and
        // cursor placement.
        return false;
    }
}
