/*
 * Returns true for every touch event, so the view it is attached to consumes all touches and its
 * own touch handling never runs.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    private final UserProfileActivity activity;

    TouchConsumeListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
