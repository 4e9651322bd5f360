/*
 * Links a fade-out animation to its RecorderView. Only the end callback acts: it sets the view's
 * recordAnimationLayout to GONE, so the layout no longer takes space once faded.
 */
package com.qihoo.gamehome.ui.recorder;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the record animation layout once its fade-out ends.
 */
class FadeOutListener implements Animation.AnimationListener {
    /** The associated RecorderView. */
    final RecorderView view;

    FadeOutListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.recordAnimationLayout.setVisibility(View.GONE);
    }
}
