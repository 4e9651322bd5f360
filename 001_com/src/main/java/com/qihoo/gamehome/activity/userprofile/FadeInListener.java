package com.qihoo.gamehome.activity.userprofile;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade-in of the loaded background: the view is made visible as the fade starts.
 */
class FadeInListener implements Animation.AnimationListener {

    final AvatarFadeCallback callback;

    FadeInListener(AvatarFadeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        callback.activity.bgIconLoaded.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
