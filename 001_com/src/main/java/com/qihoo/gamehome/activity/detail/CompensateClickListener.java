/*
 * Opens the compensation screen through the activity's openCompensate; bindGameInfo attaches it to
 * the compensate view.
 */
package com.qihoo.gamehome.activity.detail;

import android.view.View;

class CompensateClickListener implements View.OnClickListener {
    final DetailActivity2 activity;

    CompensateClickListener(DetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCompensate();
    }
}
