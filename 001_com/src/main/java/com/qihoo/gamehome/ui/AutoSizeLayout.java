/*
 * FrameLayout whose height follows its width. Each measure pass multiplies the resolved width by a
 * ratio and forces that height exactly. The ratio starts at 0.5064935 and is replaced by the first
 * attribute of the AutoSizeLayout styleable when a layout sets it.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.R;

public class AutoSizeLayout extends FrameLayout {
    /**
     * Height-to-width factor; values above 1 make the view taller than it is wide.
     */
    private float ratio = 0.5064935F;

    public AutoSizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeLayout(Context context) {
        this(context, null);
    }

    public AutoSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = getContext();
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.AutoSizeLayout, defStyleAttr, 0);
        // Index 0 is the first attribute in R.styleable.AutoSizeLayout. If it is absent, the
        // default ratio stays.
        ratio = ta.getFloat(0, ratio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.EXACTLY;
        width = resolveSize(width, widthMeasureSpec);
        // The cast truncates toward zero: a width of 1080 gives (int)(1080 * 0.5064935) = 547.
        int height = (int) (width * ratio);
        // EXACTLY makes the frame and its children take this height whatever height the parent's
        // spec asked for.
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height, specMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }
}
