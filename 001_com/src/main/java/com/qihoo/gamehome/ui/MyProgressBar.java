/*
 * Progress bar that draws on a canvas rotated 180 degrees and stores each progress value as its
 * complement from 100.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The rotation pivot is offset 2px right and 0.3px down from the center.
		canvas.rotate(180, getWidth() / 2 + 2, getHeight() / 2 + 0.3f);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent's size handling sees a size 4px larger than the real one in each dimension.
		super.onSizeChanged(w + 4, h + 4, oldw, oldh);
	}

	/**
	 * Both setProgressColor overloads set the view background, not the progress drawable.
	 */
	public void setProgressColor(Drawable background) {
		super.setBackgroundDrawable(background);
	}
	public void setProgressColor(int backgroundResId) {
		super.setBackgroundResource(backgroundResId);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// With a max of 100, setProgress(30) stores 70, and getProgress then returns 70.
		super.setProgress(100 - progress);
	}
}
