/*
 * Horizontal tab strip that insets its second child on both sides by a margin derived from the tab
 * count. After a layout pass that changed the width since the last refresh, it refreshes a
 * Refreshable.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabIndicatorLayout extends LinearLayout {
    private int tabCount;
    private int lastWidth;
    private Refreshable sizeListener;

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabIndicatorLayout(Context context) {
        super(context);
    }

    public void setOnSizeChangedListener(Refreshable listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // lastWidth starts at 0, so the first changed layout with a nonzero width triggers a
        // refresh.
        if (changed && getWidth() != lastWidth && sizeListener != null) {
            lastWidth = getWidth();
            sizeListener.refresh();
        }

        // Inset the second child by half the space one tab leaves beside the first child.
        if (getChildCount() > 1) {
            View drawableView = getChildAt(0);
            View textView = getChildAt(1);
            if (drawableView.getVisibility() == View.VISIBLE && textView.getVisibility() == View.VISIBLE) {
                // setTabCount must have set a nonzero count before this runs. With width 600 and 3
                // tabs the unit is 200; an 80px first child gives a margin of 60, which shrinks
                // the second child by 120. super.onLayout has just placed that child, so the inset
                // does not build up across passes.
                int unitWidth = getMeasuredWidth() / tabCount;
                int margin = (int) ((unitWidth - drawableView.getMeasuredWidth()) * 0.5f);
                textView.layout(textView.getLeft() + margin, textView.getTop(), textView.getRight() - margin, textView.getBottom());
            }
        }
    }

    public void setTabCount(int count) {
        this.tabCount = count;
    }
}
