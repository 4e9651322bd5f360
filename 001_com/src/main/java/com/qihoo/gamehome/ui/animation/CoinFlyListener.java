/*
 * Watches one coin's fly animation. When it ends, sends message 100 to the owning CoinAnimator's
 * handler, but only if no coin in the shared list is still animating.
 */
package com.qihoo.gamehome.ui.animation;

import android.os.Message;
import android.view.animation.Animation;

class CoinFlyListener implements Animation.AnimationListener {
	final CoinAnimator coinAnimator;
	final CoinItem coin;
	
	CoinFlyListener(CoinAnimator c, CoinItem i){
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
		// This coin's flag is cleared before the scan; otherwise the coin would count itself as
		// busy.
		this.coin.animating = false;
		// The scan stops at the first busy coin, so count reaches the list size only when all
		// coins are idle, and only the last coin to land sends the message.
		int count = 0;
		for(int i = 0; i < this.coinAnimator.coins.size(); i++) {
			CoinItem c = (CoinItem) this.coinAnimator.coins.get(i);
			if(c.animating) {
				break;
			}else {
				count++;
			}
		}
		if(count == this.coinAnimator.coins.size() && this.coinAnimator.handler != null) {
			Message msg = this.coinAnimator.handler.obtainMessage(100);
			this.coinAnimator.handler.sendMessage(msg);
		}
	}
}
