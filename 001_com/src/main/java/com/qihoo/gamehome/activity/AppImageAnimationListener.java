/*
 * Animation listener that, when an animation ends, pauses the activity's image display at its
 * lastIndex, ignoring start and repeat events.
 */
package com.qihoo.gamehome.activity;

import android.view.animation.Animation;

class AppImageAnimationListener implements Animation.AnimationListener {
	AppImageAnimationListener(AppImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.pauseImageAt(activity.lastIndex);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

    final AppImageActivity activity;
}
