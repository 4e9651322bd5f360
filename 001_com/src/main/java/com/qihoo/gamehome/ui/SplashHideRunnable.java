/*
 * Ends the splash: marks it dismissed, cancels pending dot ticks so the text stops changing, then
 * fades the splash view out over 300 ms.
 */
package com.qihoo.gamehome.ui;

import android.view.animation.AlphaAnimation;

class SplashHideRunnable implements Runnable {

	final SplashScreen splash;

	SplashHideRunnable(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		splash.dismissed = true;
		// Without this, a queued tick could still be pending while the view fades away.
		splash.animHandler.removeMessages(0);
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new SplashAnimationListener(this));

		splash.splashView.startAnimation(animation);
	}
}
