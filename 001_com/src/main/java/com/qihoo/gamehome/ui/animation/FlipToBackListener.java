/*
 * Ends the front-to-edge half of showBack and also the final half of showFront. It clears the
 * front view's animation and sets both visibilities from showingFront. When the back is the target
 * it starts the back view turning from -90 to 0 with the other listener; otherwise the chain stops
 * here.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.View;
import android.view.animation.Animation;

final class FlipToBackListener
        implements Animation.AnimationListener {
    final CardFlipper flipper;

    FlipToBackListener(CardFlipper flipper) {
        this.flipper = flipper;
    }

    public void onAnimationEnd(Animation animation) {
        if ((this.flipper.frontView == null) || (this.flipper.backView == null)) {
            return;
        }
        // Clearing drops the held 90 degree transform, so the front lies flat when it is next made
        // visible.
        this.flipper.frontView.clearAnimation();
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
        if (this.flipper.showingFront) {
            return;
        }
        this.flipper.animateFlip(this.flipper.backView, -90.0F, 0.0F, this.flipper.toFrontListener);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
