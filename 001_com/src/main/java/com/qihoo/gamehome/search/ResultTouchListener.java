/*
 * Hides the soft keyboard on any touch of the attached view and returns false so the touch is
 * still handled normally.
 */
package com.qihoo.gamehome.search;

import android.view.MotionEvent;
import android.view.View;

class ResultTouchListener implements View.OnTouchListener {
    final AppSearchResultActivity activity;

    ResultTouchListener(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();
        return false;
    }
}
