/*
 * TextView that always reports itself focused, so behaviour gated on focus, such as TextView's
 * marquee scrolling, runs without the view holding real input focus.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;

public class AutoScrollTextView extends android.widget.TextView {

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the real focus state, so every instance in a window claims focus at the same time.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
