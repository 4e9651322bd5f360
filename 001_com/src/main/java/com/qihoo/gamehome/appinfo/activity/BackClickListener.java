/*
 * Closes the TabbedActivity through enterHighQuality when the clicked view is the title back
 * button; clicks on any other view are ignored.
 */
package com.qihoo.gamehome.appinfo.activity;

import android.view.View;

import com.qihoo.gamecenter.R;

class BackClickListener implements View.OnClickListener {
    private final TabbedActivity activity;

    BackClickListener(final TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.titleBack) {
            activity.enterHighQuality();
        }
    }
}
