/*
 * Plays a burst of coin views that fly out from a source rectangle and later slide toward the
 * top-right corner of a base layout while fading. The constructor looks up the base layout and ten
 * coin views in the hosting activity and wraps each coin in a CoinItem. If any of the ten coins is
 * missing, none is registered and startFly does nothing. startFly gives each coin a random target,
 * rotation and duration, plays a sound and starts the fly animations, and fadeAll later moves the
 * visible coins from their targets to the exit rectangle. CoinFlyListener scans the shared coins
 * list and its animating flags to tell the handler when every coin has landed.
 */
package com.qihoo.gamehome.ui.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.qihoo.gamecenter.R;

import java.util.ArrayList;
import java.util.Random;

public class CoinAnimator {
	/**
	 * Upper bound on how many coins fly, and also how many registered coins startFly needs before
	 * it runs.
	 */
	final private int maxCount = 10;
	final private int minCount = 7;
	/**
	 * Duration bounds in milliseconds; each coin gets one value in this range and uses it for both
	 * its fly and its fade.
	 */
	final private int maxDuration = 500;
	final private int minDuration = 300;
	final private int maxRotation = 360;
	/**
	 * Raw list of CoinItem, package-visible so CoinFlyListener can scan it.
	 */
	ArrayList coins = new ArrayList();
	private MediaPlayer mediaPlayer = null;
	private Random random = new Random();
	private Context context = null;
	/**
	 * Receives message 100 from CoinFlyListener once no coin is animating; may be null.
	 */
	Handler handler = null;
	private View baseLayout = null;
	
	/**
	 * The context is cast to Activity, so any other Context type throws ClassCastException here.
	 */
	public CoinAnimator(Context c, Handler h) {
		super();
		this.context = c;
		this.handler = h;
		
		// MediaPlayer.create returns null if the sound cannot be prepared, which is why startFly
		// and release check the field.
		this.mediaPlayer = MediaPlayer.create(this.context, R.raw.coin_collect);
		
		if(this.context != null) {
			Activity a = (Activity) this.context;
			if(a != null) {
				this.baseLayout = a.findViewById(R.id.FC_BaseLayout);
				
				View c1 = a.findViewById(R.id.FC_Coin1);
				View c2 = a.findViewById(R.id.FC_Coin2);
				View c3 = a.findViewById(R.id.FC_Coin3);
				View c4 = a.findViewById(R.id.FC_Coin4);
				View c5 = a.findViewById(R.id.FC_Coin5);
				View c6 = a.findViewById(R.id.FC_Coin6);
				View c7 = a.findViewById(R.id.FC_Coin7);
				View c8 = a.findViewById(R.id.FC_Coin8);
				View c9 = a.findViewById(R.id.FC_Coin9);
				View c10 = a.findViewById(R.id.FC_Coin10);
				
				// All ten views must exist; otherwise the list stays empty and startFly returns
				// early because its size is below maxCount.
				if(c1 != null &&
						c2 != null &&
						c3 != null &&
						c4 != null &&
						c5 != null &&
						c6 != null &&
						c7 != null &&
						c8 != null &&
						c9 != null &&
						c10 != null) {
					addCoin(c1);
					addCoin(c2);
					addCoin(c3);
					addCoin(c4);
					addCoin(c5);
					addCoin(c6);
					addCoin(c7);
					addCoin(c8);
					addCoin(c9);
					addCoin(c10);
				}
			}
		}
	}
	
	public void release() {
		if(this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
	}
	
	/**
	 * Only coins that are still mid-animation are cleared and hidden; settled coins keep their
	 * current state.
	 */
	public void stopAnimations() {
		for(int i = 0; i < this.coins.size(); i++) {
			CoinItem c = (CoinItem) this.coins.get(i);
			if(c != null && c.view != null && c.animating) {
				resetCoin(c);
			}
		}
	}
	
	private void addCoin(View v){
		if(v != null) {
			CoinItem c = new CoinItem(this);
			c.view = v;
			// Coins start hidden; startFly decides which of them become visible.
			c.view.setVisibility(View.INVISIBLE);
			this.coins.add(c);
		}
	}
	
	/**
	 * Lays every coin over r, shows the first coinCount of them and picks a target, rotation and
	 * duration for each coin, then starts the sound and the fly animations.
	 */
	@SuppressLint("NewApi")
	public void startFly(Rect r) {
		if(this.coins.size() < maxCount) {
			return;
		}
		
		if(this.baseLayout == null) {
			return;
		}
		
		// Clears animations left from a previous burst so the layouts below start from the coins'
		// real positions.
		for(int i = 0; i < this.coins.size(); i++) {
			CoinItem c = (CoinItem) this.coins.get(i);
			if(c != null && c.view != null) {
				resetCoin(c);
			}
		}
		
		int coinCount = 0;
		
		do {
			// nextInt() can be negative, so the remainder lies in -10..10; the loop retries until
			// it falls in 7..10. For example, -3 is rejected and 8 is kept.
			coinCount = (random.nextInt() % (maxCount+1));
		}
		while(coinCount < minCount || coinCount > maxCount );
		
		// Target bounds: left is retried into [0, maxLeft), so coins land left of the source, and
		// top is retried into [minTop, maxTop], up to one source height above or below. For
		// r=(200,100,240,140): maxLeft=180, minTop=60, maxTop=180.
		final int maxLeft = r.left - r.width()/2;
		final int minTop = r.top - r.height();
		final int maxTop = r.bottom + r.height();
		
		for(int i = 0; i < this.coins.size(); i++) {
			CoinItem c = (CoinItem) this.coins.get(i);
			if(c != null && c.view != null) {
				// Only coins whose index is below coinCount fly; the rest stay invisible but still
				// get targets computed.
				c.visible = (i < coinCount);
				
				c.animating = false;
				
				// Places the view exactly on the source so the translation deltas taken from
				// originRect match where it is drawn.
				c.view.layout(r.left, r.top, r.right, r.bottom);
				
				c.view.setVisibility( c.visible? View.VISIBLE : View.INVISIBLE );
				
				c.originRect.left = r.left;
				c.originRect.right = r.right;
				c.originRect.top = r.top;
				c.originRect.bottom = r.bottom;
				
				c.targetRect.left = -1;
				
				while(c.targetRect.left < 0 ) {
					c.targetRect.left = random.nextInt() % maxLeft;
				}
				c.targetRect.right = c.targetRect.left + r.width();
				
				c.targetRect.top = -1;
				// Negative remainders and values below minTop are retried; the modulus maxTop+1
				// keeps non-negative results at or below maxTop.
				while(c.targetRect.top < minTop || c.targetRect.top > maxTop ) {
					c.targetRect.top = random.nextInt() % (maxTop + 1);
				}
				c.targetRect.bottom = c.targetRect.top + r.height();
				
				c.rotation = 0;
				// About half of the coins rotate, each by 0..360 degrees.
				c.rotating = (random.nextInt()%2 == 0);
				if(c.rotating) {//一半的分才转动
					c.rotation = -1;
					while(c.rotation < 0) {
						c.rotation = (random.nextInt() % (maxRotation+1));
					}
				}
				c.duration = 0;
				while(c.duration < minDuration || c.duration > maxDuration) {
					c.duration = (random.nextInt() % (maxDuration+1));
				}
				
				// The exit rectangle is two coin widths wide at the right edge of the base layout
				// and one coin high at its top; fadeCoin slides each coin toward its top-left
				// corner.
				c.exitRect.left = baseLayout.getRight() - 2* c.originRect.width();
				c.exitRect.right = baseLayout.getRight() ;
				c.exitRect.top = 0;
				c.exitRect.bottom = c.originRect.height();
			}
		}
		
		if(this.mediaPlayer != null) {
			this.mediaPlayer.start();
		}
		
		for(int i = 0; i < this.coins.size(); i++) {
			flyCoin((CoinItem) this.coins.get(i));
		}
	}
	
	private void flyCoin(CoinItem c) {
		if(c != null && c.view != null && c.visible) {
			// Rotation pivots on the view centre and shares the translation's duration; fill-after
			// keeps the coin drawn at its target even though its layout stays on the source.
			AnimationSet aSet = new AnimationSet(false);
			if(c.rotating) {
				RotateAnimation rotate = new RotateAnimation(0, c.rotation,
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setInterpolator(new DecelerateInterpolator()); 
				rotate.setDuration(c.duration);
				aSet.addAnimation(rotate);
			}
			
			TranslateAnimation move = new TranslateAnimation(0, (float)(c.targetRect.left - c.originRect.left),
					0, (float)(c.targetRect.top - c.originRect.top));
			move.setInterpolator(new DecelerateInterpolator()); 
			move.setDuration(c.duration);
			aSet.addAnimation(move);
			
			aSet.setFillAfter(true);
			aSet.setFillEnabled(true);
			
			aSet.setAnimationListener( new CoinFlyListener(this, c) );
			
			// Set before starting so CoinFlyListener counts this coin as busy until its own end
			// callback.
			c.animating = true;
			c.view.startAnimation(aSet);
		}
	}
	
	/**
	 * Meant to follow a finished fly, since fadeCoin relies on targetRect and exitRect filled in
	 * by startFly.
	 */
	public void fadeAll() {
		for(int i = 0; i < this.coins.size(); i++) {
			CoinItem c = (CoinItem) this.coins.get(i);
			fadeCoin(c);
		}
	}
	
	private void fadeCoin(CoinItem c) {
		if(c != null && c.view != null && c.visible) {
			c.animating = true;
			
			// Moves the layout to the target so the fade translation starts where the fly left the
			// coin drawn; starting the new animation replaces the old fill-after.
			c.view.layout(c.targetRect.left, c.targetRect.top, c.targetRect.right, c.targetRect.bottom);
			
			AnimationSet aSet = new AnimationSet(false);
			
			// Fades to 20% opacity, not zero; unlike flyCoin, this set has no fill-after.
			AlphaAnimation alpha = new AlphaAnimation(1f, 0.2f); 
			alpha.setDuration(c.duration); 
			aSet.addAnimation(alpha); 
			
			// Deltas run from the target's top-left corner to the exit's top-left corner, and
			// AccelerateInterpolator speeds the coin up toward the corner.
			int deltaX = c.exitRect.left - c.targetRect.left;
			
			TranslateAnimation move = new TranslateAnimation(0, (float)deltaX, 
					0, (float)(c.exitRect.top - c.targetRect.top));
					move.setInterpolator(new AccelerateInterpolator()); 
					move.setDuration(c.duration);
					aSet.addAnimation(move);
			
			aSet.setAnimationListener( new CoinFadeListener(this, c) );
					
			c.animating = true;
			c.view.startAnimation(aSet);
		}
	}
	
	/**
	 * Clearing the animation also drops any fill-after, so the hidden view falls back to its
	 * layout position.
	 */
	final void resetCoin(CoinItem c) {
		if(c != null && c.view != null) {
			c.view.clearAnimation();
			c.animating = false;
			c.view.setVisibility(View.INVISIBLE);
		}
	}
}
