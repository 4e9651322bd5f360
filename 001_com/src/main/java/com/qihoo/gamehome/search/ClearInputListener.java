/*
 * Empties the result screen's search box when the view it is attached to, goHotImage, is clicked.
 */
package com.qihoo.gamehome.search;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final AppSearchResultActivity activity;

    ClearInputListener(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchInput.setText("");
    }
}
