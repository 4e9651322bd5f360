/*
 * Ties a coin's fade animation back to its CoinAnimator. When the fade ends, resetCoin is called
 * with the coin given at construction, so each listener serves exactly one coin.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.animation.Animation;

/**
 * Runs when one coin's fade ends and hides that coin.
 */
class CoinFadeListener implements Animation.AnimationListener {
	final CoinAnimator coinAnimator;
	final CoinItem coin;

	CoinFadeListener(CoinAnimator c, CoinItem i) {
		super();
		this.coinAnimator = c;
		this.coin = i;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.coinAnimator.resetCoin(this.coin);
	}
}
