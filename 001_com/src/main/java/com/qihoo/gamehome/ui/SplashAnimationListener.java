/*
 * When the splash fade-out ends, removes the splash root view from its window, clears the shared
 * references and notifies the callback.
 */
package com.qihoo.gamehome.ui;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashHideRunnable hideTask;

	SplashAnimationListener(SplashHideRunnable hideTask) {
		this.hideTask = hideTask;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		hideTask.splash.windowManager.removeView(hideTask.splash.rootView);
		// Releasing the view and the window manager lets them be collected once the splash is
		// gone.
		hideTask.splash.rootView = null;
		hideTask.splash.windowManager = null;
		if (hideTask.splash.callback != null) {
			hideTask.splash.callback.onSplashHidden();
			// Clearing the callback means onSplashHidden fires at most once.
			hideTask.splash.callback = null;
		}
	}
}
