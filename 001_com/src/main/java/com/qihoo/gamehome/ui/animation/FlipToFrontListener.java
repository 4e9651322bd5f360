package com.qihoo.gamehome.ui.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Mirror of FlipToBackListener: ends the back view's turn, swaps visibility, and when returning to
 * the front turns the front view in.
 */
final class FlipToFrontListener
        implements Animation.AnimationListener {
    final CardFlipper flipper;

    FlipToFrontListener(CardFlipper paramCardFlipper) {
        this.flipper = paramCardFlipper;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        if ((this.flipper.frontView == null) || (this.flipper.backView == null)) {
            return;
        }
        this.flipper.backView.clearAnimation();
        View localView1 = this.flipper.frontView;
        int i = 0;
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
        if (!this.flipper.showingFront) {
            return;
        }
        // 90 to 0 brings the front view back to flat; toBackListener stops there because
        // showingFront is true.
        this.flipper.animateFlip(this.flipper.frontView, 90.0F, 0.0F, this.flipper.toBackListener);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
