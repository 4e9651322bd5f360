/*
 * Returns false for every touch event, leaving each touch to the view's own handling as if no
 * listener were set.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.MotionEvent;
import android.view.View;

class TouchPassListener implements View.OnTouchListener {
    private final UserProfileActivity activity;

    TouchPassListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
