/*
 * Keeps a TextAnimator in step with its running animation: marks it busy when the animation starts
 * and calls reset, which hides the view, when it ends.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.animation.Animation;

class TextAnimatorListener implements Animation.AnimationListener {
	final TextAnimator owner;
	
	TextAnimatorListener(TextAnimator o) {
		super();
		this.owner = o;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.owner.idle = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.owner.reset();
	}

}
