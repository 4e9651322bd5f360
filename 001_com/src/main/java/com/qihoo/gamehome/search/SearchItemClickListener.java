/*
 * Handles taps on the search screen's list by opening the tapped row's string, tagged either as
 * history or with the typed query.
 */
package com.qihoo.gamehome.search;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final AppSearchActivity activity;

    SearchItemClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String subject = (String) this.activity.adapter.getItem(position);
        // While the adapter shows history, the marker ###history### is passed in place of the
        // typed text.
        if (this.activity.adapter.isShowHistory()) {
            AppSearchActivity.selectSubject(this.activity, subject, "###history###");
            return;
        }
        // For a suggestion row, the trimmed text currently in the search box is passed with the
        // chosen string.
        AppSearchActivity.selectSubject(this.activity, subject, this.activity.searchInput.getText().toString().trim());
    }
}
