/*
 * Gives views a press bounce: two shared scale animations pivoting on the view's centre shrink it
 * to 90% in 100 ms and grow it back in 50 ms. handleTouch maps touch actions onto playFor, which
 * clears any running animation before starting the new one.
 */
package com.qihoo.gamehome.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.qihoo.gamehome.utils.DeviceInfo;

public final class BounceScaleAnimation extends ScaleAnimation {
    private static final BounceScaleAnimation pressAnimation = new BounceScaleAnimation(1.0F, 0.9F);
    private static final BounceScaleAnimation releaseAnimation = new BounceScaleAnimation(0.9F, 1.0F);

    private BounceScaleAnimation(float fromScale, float toScale) {
        super(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
    }

    /**
     * Returns one of the two static instances, so all views share the same Animation objects.
     */
    public static BounceScaleAnimation forState(boolean pressed) {
        return pressed ? pressAnimation : releaseAnimation;
    }
    
    public static void playFor(View v, boolean pressed) {
        v.clearAnimation();
        v.startAnimation(forState(pressed));
    }

    public static void handleTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            playFor(v, true);
            break;
        case MotionEvent.ACTION_UP:
            playFor(v, false);
            break;
        // A cancelled gesture skips the release animation and just redraws the view unscaled.
        case MotionEvent.ACTION_CANCEL:
            v.clearAnimation();
            v.invalidate();
            break;
        }
    }

    static {
        pressAnimation.setDuration(100L);
        pressAnimation.setInterpolator(new DecelerateInterpolator());
        // Fill-after holds the 90% scale until the release animation replaces it, except where
        // isMiOne returns true.
        if (!DeviceInfo.isMiOne())
            pressAnimation.setFillAfter(true);
        releaseAnimation.setDuration(50L);
        releaseAnimation.setInterpolator(new AccelerateInterpolator());

    }
}
