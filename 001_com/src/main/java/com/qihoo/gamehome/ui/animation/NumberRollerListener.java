/*
 * When a strip's slide ends, snaps it to its end bounds, and once every strip in every column has
 * settled, asks the roller to refresh without animation.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.animation.Animation;

class NumberRollerListener implements Animation.AnimationListener {
	final NumberRoller roller;
	final FlipItem slot;
	NumberRollerListener(NumberRoller r, FlipItem i){
		super();
		this.roller = r;
		this.slot = i;
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.roller.resetSlot(this.slot);
		
		// i reaches the list size only if nothing broke the loop: a missing group or strip, or any
		// strip whose enabled flag is still false because it is sliding.
		int i = 0;
		
		for(i = 0; i <this.roller.columns.size(); i++) {
			FlipGroup c = (FlipGroup) this.roller.columns.get(i);
			if(c == null) {
				break;
			}
			FlipItem i1 = c.items[0];
			FlipItem i2 = c.items[1];
			
			if(i1== null || i1.view == null) {
				break;
			}
			
			if(i2== null || i2.view == null) {
				break;
			}
			
			if(!i1.enabled || !i2.enabled) {
				break;
			}
		}
		
		boolean autoRefresh = i >= this.roller.columns.size();
		
		if(autoRefresh) {
			// With animation off, every slide in the refresh settles synchronously through
			// resetSlot, so this refresh starts no further listeners.
			this.roller.refresh(false);
		}
	}
}
