/*
 * Click handler that empties the search box of the owning search activity by setting its text to
 * an empty string.
 */
package com.qihoo.gamehome.search;

import android.view.View;

class ClearInputListener2 implements View.OnClickListener {
    final AppSearchActivity activity;

    ClearInputListener2(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}
