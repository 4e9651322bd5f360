/*
 * Fades the social game item from opaque to transparent over 1.5 seconds; FadeOutAnimationListener
 * receives the animation's events.
 */
package com.qihoo.gamehome.ui;

import android.view.animation.AlphaAnimation;

class FadeOutRunnable implements Runnable {

	final SocialGameItem gameItem;

	FadeOutRunnable(SocialGameItem gameItem) {
		this.gameItem = gameItem;
	}

	@Override
	public void run() {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(1500);
		// Keeps the view at alpha 0 after the fade instead of snapping back to opaque.
		animation.setFillAfter(true);
		animation.setAnimationListener(new FadeOutAnimationListener(this));

		gameItem.startAnimation(animation);
		animation.startNow();
	}
}
