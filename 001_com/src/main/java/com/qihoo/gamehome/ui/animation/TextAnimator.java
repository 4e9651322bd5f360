/*
 * Pops a string onto a given TextView with a two-second fade-in that grows from half to
 * one-and-a-half size, then hides the view again. idle is shared with TextAnimatorListener: it
 * turns false when the animation starts. reset is called at the start of each showText and when
 * the animation ends; it hides and forgets the current view, but only once idle is false.
 */
package com.qihoo.gamehome.ui.animation;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class TextAnimator {
	private final int durationMs = 2000;
	private TextView textView = null;
	private Rect bounds = new Rect(0, 0, 0, 0);
	boolean idle = true;
	private Context context = null;
	
	public TextAnimator(Context c) {
		super();
		this.context = c;
	}
	
	
	/**
	 * Records the view's current layout so that showText can lay it back in the same place before
	 * animating.
	 */
	public void setTarget(TextView v) {
		this.textView = v;
		if(this.textView != null) {
			this.textView.setVisibility(View.INVISIBLE);
			bounds.left = this.textView.getLeft();
			bounds.right = this.textView.getRight();
			bounds.top = this.textView.getTop();
			bounds.bottom = this.textView.getBottom();
		}
	}
	
	public void showText(final String s, final TextView textView) {
		if(this.context == null) {
			return;
		}
		
		if(s == null || s.length() <= 0) {
			return;
		}
		
		if(textView == null) {
			return;
		}
		
		// Any earlier text still animating is cleared and hidden before the new view is bound.
		this.reset();
		
		this.setTarget(textView);
		
		if(this.textView == null) {
			return;
		}
		
		this.textView.setText(s);
		
		this.textView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
		this.textView.setVisibility(View.VISIBLE);
		
		AnimationSet aSet = new AnimationSet(false);
		
		AlphaAnimation showText = new AlphaAnimation(0.3f, 1);
		showText.setDuration(this.durationMs); 
		aSet.addAnimation(showText);
		
		// Without pivot arguments, ScaleAnimation scales around the view's top-left corner.
		ScaleAnimation scale = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f);
		scale.setDuration(this.durationMs); 
		aSet.addAnimation(scale);
		
		aSet.setAnimationListener( new TextAnimatorListener(this) );
		
		this.textView.startAnimation(aSet);
	}

	/**
	 * Acts only after an animation has started; resetting idle first makes repeated calls do
	 * nothing.
	 */
	final void reset() {
		if(!this.idle) {
			this.idle = true;
			if(this.textView != null) {
				this.textView.clearAnimation();
				this.textView.setVisibility(View.INVISIBLE);
				this.textView = null;
			}
		}
	}

}
