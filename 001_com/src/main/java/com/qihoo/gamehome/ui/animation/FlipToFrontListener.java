/*
 * Ends the back-to-edge half of showFront and the last half of showBack. It clears the back view's
 * animation and sets visibilities from showingFront. When the front is the target it turns the
 * front view from 90 to 0 with the back listener; otherwise, as after showBack's -90 to 0 step, it
 * stops.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.View;
import android.view.animation.Animation;

final class FlipToFrontListener
        implements Animation.AnimationListener {
    final CardFlipper flipper;

    FlipToFrontListener(CardFlipper flipper) {
        this.flipper = flipper;
    }

    public void onAnimationEnd(Animation animation) {
        if ((this.flipper.frontView == null) || (this.flipper.backView == null)) {
            return;
        }
        this.flipper.backView.clearAnimation();
        View frontView = this.flipper.frontView;
        int frontVisibility = View.VISIBLE;
        if (!this.flipper.showingFront) {
            frontVisibility = View.INVISIBLE;
        }
        frontView.setVisibility(frontVisibility);
        View backView = this.flipper.backView;
        int backVisibility = View.INVISIBLE;
        if (!this.flipper.showingFront) {
            backVisibility = View.VISIBLE;
        }
        backView.setVisibility(backVisibility);
        if (!this.flipper.showingFront) {
            return;
        }
        this.flipper.animateFlip(this.flipper.frontView, 90.0F, 0.0F, this.flipper.toBackListener);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
