/*
 * A RelativeLayout that keeps one optional EmptyMarker, stored or replaced by setOnResizeListener,
 * and checks it in onSizeChanged after the standard size handling has run.
 */
package com.qihoo.gamecenter.sdk.plugin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.EmptyMarker;

public class ResizeRelativeLayout extends RelativeLayout {

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private EmptyMarker resizeListener;

	public void setOnResizeListener(EmptyMarker onResizeListener) {
		resizeListener = onResizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass call runs first and unconditionally, so normal layout bookkeeping happens
		// even when no listener is set.
		super.onSizeChanged(w, h, oldw, oldh);
		if (null != resizeListener) {
			// the listener type has no callback, so nothing is dispatched
			EmptyMarker listener = resizeListener;
		}
	}
}
