/*
 * A TextView that can draw the line drawable centred over its text. When setDrawDeleteLine enables
 * it, onMeasure sets the width to the drawable's intrinsic width plus the horizontal padding and
 * keeps the parent's width mode, and onDraw paints the drawable after the text. setDrawDeleteLine
 * requests layout and a redraw only when the flag actually changes.
 */
package com.qihoo.gamehome.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class DeleteLineTextView extends TextView {
    boolean strikeEnabled;
    Drawable lineDrawable;

    public DeleteLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strikeEnabled = false;
        lineDrawable = context.getResources().getDrawable(R.drawable.line);
    }

    public DeleteLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.strikeEnabled = false;
        lineDrawable = context.getResources().getDrawable(R.drawable.line);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidth;
        if (strikeEnabled) {
            // A drawable 40 px wide with padding 8 + 8 gives a width spec of 56 in the parent's
            // mode.
            mWidth = lineDrawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, widthMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strikeEnabled && lineDrawable != null) {
            // Bounds are centred with integer halves: a 100×40 view and a 60×4 drawable give (20,
            // 18, 80, 22). Odd sizes lose one pixel.
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            int halfWidth = lineDrawable.getIntrinsicWidth() / 2;
            int halfHeight = lineDrawable.getIntrinsicHeight() / 2;
            lineDrawable.setBounds(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);

            // The canvas is shifted by the scroll offset so the line stays over the visible area
            // while text scrolls. The shift is undone afterwards so later drawing is not offset.
            canvas.translate(getScrollX(), getScrollY());
            lineDrawable.draw(canvas);
            canvas.translate(-getScrollX(), -getScrollY());
        }
    }

    public void setDrawDeleteLine(boolean draw) {
        if (draw != strikeEnabled) {
            this.strikeEnabled = draw;
            requestLayout();
            invalidate();
        }
    }
}
