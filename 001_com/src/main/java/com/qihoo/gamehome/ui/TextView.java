/*
 * TextView subclass that skips updates whose value already matches: text is compared with the
 * current text, and background and top drawable ids are compared with the last ids it remembers.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 对 TextView 的一些简单优化.
 * <p>
 * <ul>
 * <li>避免重复的更新文本内容</li>
 * <li>避免重复的更新布局背景资源</li>
 * <li>避免重复的更新上方图片资源</li>
 * </ul>
 */
public class TextView extends android.widget.TextView {
    public int backgroundResId;
    public int topDrawableResId;

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新内容, 避免重复.
     *
     * @param text 文本内容
     */
    public void setTextOptimized(CharSequence text) {
        // A null argument becomes an empty string. Equality uses the argument's equals, so a
        // String matches only when getText returns an equal String.
        if (text == null) {
            text = "";
        }

        if (text != null && text.equals(getText())) return;

        setText(text);
    }

    /**
     * 更新内容, 避免重复.
     *
     * @param resId 资源Id
     */
    public void setTextOptimized(int resId) {
        // Ids of 0 or below skip the comparison and go straight to setText.
        if (resId > 0) {
            String string = getResources().getString(resId);
            if (string.equals(getText())) return;
        }

        setText(resId);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // backgroundResId starts at 0, so a first call with 0 is ignored. Backgrounds set through
        // other setters do not update it, so a later call with the cached id is skipped.
        if (resid == backgroundResId) return;

        backgroundResId = resid;

        super.setBackgroundResource(backgroundResId);
    }

    /**
     * 设置上方的资源, 避免重复.
     *
     * @param resId 资源Id
     */
    public void setTopDrawableResource(int resId) {
        if (resId == topDrawableResId) return;

        topDrawableResId = resId;

        // Replaces all compound drawables, leaving only the top one; since topDrawableResId starts
        // at 0, a first call with 0 does nothing.
        super.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(topDrawableResId), null, null);
    }
}
