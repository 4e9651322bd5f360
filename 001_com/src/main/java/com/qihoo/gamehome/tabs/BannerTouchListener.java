/*
 * Gives the category banner its press animation by passing every touch to
 * BounceScaleAnimation.handleTouch. It returns false so the view still handles the touch itself
 * and its click listener can fire.
 */
package com.qihoo.gamehome.tabs;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.gamehome.ui.BounceScaleAnimation;

class BannerTouchListener implements View.OnTouchListener {
    final CategoryTab owner;

    BannerTouchListener(final CategoryTab categoryTab) {
        owner = categoryTab;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        BounceScaleAnimation.handleTouch(v, event);
        return false;
    }
}
