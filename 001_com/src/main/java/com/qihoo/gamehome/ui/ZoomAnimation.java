package com.qihoo.gamehome.ui;

import android.graphics.Bitmap;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * Scales up, swaps the bitmap around the midpoint, then scales back down.
 */
class ZoomAnimation extends ScaleAnimation {

	final UpdateIconImageView imageView;
	final Bitmap bitmap;

	ZoomAnimation(UpdateIconImageView imageView, float fromX, float toX, float fromY, float toY, Bitmap bitmap) {
		super(fromX, toX, fromY, toY);
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime <= 0.4) {
			// Runs the scale 2.5 times faster: t=0.2 maps to 0.5, and t=0.4 reaches the end scale.
			super.applyTransformation(interpolatedTime * 2.5f, t);
		} else if (interpolatedTime < 0.6) {
			// Holds the end scale; several frames can fall in this window, and the flag makes the bitmap swap happen once.
			super.applyTransformation(1.0f, t);
			if (interpolatedTime > 0.5 && !imageView.animating) {
				imageView.animating = true;
				imageView.setImageBitmap(bitmap);
			}
		} else {
			// Reverses the scale: t=0.6 maps to 1.0, and t=1.0 returns to the start scale.
			super.applyTransformation((1.0f - interpolatedTime) * 2.5f, t);
		}
	}
}
