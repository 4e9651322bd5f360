/*
 * ImageView with three display states: a placeholder resource, an error resource and a set bitmap.
 * Each state change redraws and then calls onImageUpdated, an empty hook that subclasses can
 * override. The state-changing methods are synchronized on the view. Exceptions thrown while
 * drawing are swallowed in onDraw, so a failing draw leaves the view blank for that frame.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;

public class RecycledImageView extends ImageView {
    protected int defaultImageRes = R.drawable.default_image_bk;
    protected int errorImageRes = R.drawable.default_image_error_bk;

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RecycledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Used when the view is built in code. The attribute constructors keep the field defaults for
     * both images.
     */
    public RecycledImageView(Context context, int defaultImageRes, int errorImageRes) {
        super(context);
        this.defaultImageRes = defaultImageRes;
        this.errorImageRes = errorImageRes;
        this.retryImageRes = R.drawable.default_image_error_retry_bk;
    }

    public synchronized void showDefaultImage() {
    	// A value of -1 means no placeholder. The background is cleared and the current image is
    	// left as it is.
    	if (defaultImageRes == -1) {
    		super.setBackgroundDrawable(null);
    	} else {
    		super.setImageResource(defaultImageRes);
    	}
    	invalidate();
        onImageUpdated();
    }
    
    protected int retryImageRes = R.drawable.default_image_error_retry_bk;

    public synchronized void showErrorImage() {
        try {
        	// Any failure while setting the error image is ignored.
        	super.setImageResource(errorImageRes);
        	invalidate();
            onImageUpdated();
        } catch (Throwable e) {}
    }

    @Override
    public synchronized void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        invalidate();
        onImageUpdated();
    }

    public synchronized void onImageUpdated() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }
}
