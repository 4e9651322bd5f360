/*
 * Image view that, when given a bitmap, records the bitmap's size and posts a ScaleImageRunnable
 * to the view's message queue. adjustHeight sets the layout height so that the image's aspect
 * ratio fits the current content width, and it forces the width to MATCH_PARENT.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Take a 400x300 bitmap in a view 220 wide with 10px padding on every side. The usable width
	 * is 200, the scaled height is 150 and the desired height is 170. The float cast keeps 300/400
	 * from truncating to 0. The zero check skips the case where no bitmap has been recorded.
	 */
	final void adjustHeight() {
		if (imageWidth == 0 || imageHeight == 0) {
			return;
		}
		final int usableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

		final int height = ((int) ((float) imageHeight / imageWidth * usableWidth)) + getPaddingTop();
		final int desiredHeight = height + getPaddingBottom();

		ViewGroup.LayoutParams params = getLayoutParams();

		if (params != null) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = desiredHeight;
		} else {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, desiredHeight);
		}
		setLayoutParams(params);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		// A null bitmap leaves the previous dimensions in place.
		if(bm != null) {
			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();
			post(new ScaleImageRunnable(this));
		}

	}
}
