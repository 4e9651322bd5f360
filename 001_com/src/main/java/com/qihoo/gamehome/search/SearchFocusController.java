/*
 * Tab page that shows the search activity's root view and turns its focusability off while paused
 * and back on when resumed.
 */
package com.qihoo.gamehome.search;

import android.content.Context;
import android.view.View;

import com.qihoo.gamehome.appinfo.activity.TabPage;

class SearchFocusController extends TabPage {
    final AppSearchActivity activity;

    protected SearchFocusController(AppSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View createView() {
        return this.activity.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the root view can no longer hold focus in either touch or non-touch mode.
        this.activity.rootView.setFocusable(false);
        this.activity.rootView.setFocusableInTouchMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.rootView.setFocusable(true);
        this.activity.rootView.setFocusableInTouchMode(true);
        // requestFocusFromTouch also enters touch mode before focusing; the search box cursor is
        // then made visible again.
        this.activity.rootView.requestFocus();
        this.activity.rootView.requestFocusFromTouch();
        this.activity.searchInput.setCursorVisible(true);
    }
}
