/*
 * Badge image that shows a count as a bitmap from BitmapUtils.createBadgeBitmap. setNumberImage
 * hides the view for 0. It swaps the bitmap without animation when the badge first appears or the
 * count is unchanged. Otherwise it runs a 500 ms zoom to 1.4x that carries the new bitmap. The
 * constructors call it with the initial 0, so the badge starts hidden.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.qihoo.gamehome.utils.BitmapUtils;

public class UpdateIconImageView extends ImageView {
	
	private int messageNum = 0;
	private ScaleAnimation scaleAnimation;
	boolean animating;
	private boolean shouldAnimate = true; 
	
	public UpdateIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshNumber();
	}
	
	public UpdateIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshNumber();
	}
	
	private void refreshNumber() {
		setNumberImage(messageNum);
	}
	
	/**
	 * Unlike setNumberImage, a count of 0 still builds a badge bitmap and shows the view.
	 */
	public void setNumberImageNoAnimation(int num) {
		messageNum = num;
		Bitmap bitmap = BitmapUtils.createBadgeBitmap(messageNum, getContext());
		setImageBitmap(bitmap);
		setVisibility(View.VISIBLE);
	}
	
	public void setNumberImage(int num) {
		shouldAnimate = true;
		if (num == 0) {
			setVisibility(View.GONE);
			setImageBitmap(null);
			messageNum = 0;
		}else {
			setVisibility(View.VISIBLE);
			// Going from 0 to 2 or from 3 to 3 sets the bitmap at once; going from 3 to 5
			// animates.
			if (messageNum == 0 || messageNum == num) {
				
				shouldAnimate = false;
			}
			messageNum = num;
			Bitmap bitmap = BitmapUtils.createBadgeBitmap(messageNum, getContext());
			if (shouldAnimate == false) {
				setImageBitmap(bitmap);
				return;
			}
			// On this path the bitmap is not set here; it is handed to ZoomAnimation and
			// ScaleAnimationEndListener.
			animating = false;
			scaleAnimation = new ZoomAnimation(this, 1f, 1.4f, 1f, 1.4f, bitmap);
			scaleAnimation.setAnimationListener(new ScaleAnimationEndListener(this, bitmap));
			scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillBefore(true);
			startAnimation(scaleAnimation);
		}
		
	}

	public int getMessageNum() {
		return messageNum;
	}
	
}
