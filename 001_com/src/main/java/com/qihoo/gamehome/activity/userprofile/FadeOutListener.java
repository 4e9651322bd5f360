package com.qihoo.gamehome.activity.userprofile;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade-out of the placeholder background: once it has faded, the placeholder is hidden so the
 * loaded background stays alone.
 */
class FadeOutListener implements Animation.AnimationListener {

    final AvatarFadeCallback callback;

    FadeOutListener(AvatarFadeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.activity.bgIcon.setVisibility(View.INVISIBLE);
    }
}
