package com.qihoo.gamehome.ui.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the first half of a flip to the back: swaps visibility, then starts the back view turning
 * in.
 */
final class FlipToBackListener
        implements Animation.AnimationListener {
    final CardFlipper flipper;

    FlipToBackListener(CardFlipper paramCardFlipper) {
        this.flipper = paramCardFlipper;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        if ((this.flipper.frontView == null) || (this.flipper.backView == null)) {
            return;
        }
        this.flipper.frontView.clearAnimation();
        View localView1 = this.flipper.frontView;
        int i = 0;
        // showingFront is read when the animation ends, so a showFront call made mid-flip decides
        // which view ends up visible.
        if (!this.flipper.showingFront) {
            i = 4;
        }
        localView1.setVisibility(i);
        View localView2 = this.flipper.backView;
        int j = 4;
        if (!this.flipper.showingFront) {
            j = 0;
        }
        localView2.setVisibility(j);
        if (this.flipper.showingFront) {
            return;
        }
        // -90 to 0 brings the back view from edge-on to flat; toFrontListener then only settles
        // visibility.
        this.flipper.animateFlip(this.flipper.backView, -90.0F, 0.0F, this.flipper.toFrontListener);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
