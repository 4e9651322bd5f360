/*
 * TabHost that reports each tab switch to an optional listener just before the switch happens.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class CustomTabHost extends TabHost {
    private OnSelectListener indicatorListener;

    public CustomTabHost(Context context) {
        super(context);
    }

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnIndicatorClickListener(OnSelectListener onIndicatorClickListener) {
        indicatorListener = onIndicatorClickListener;
    }

    @Override
    public void setCurrentTab(int index) {
        // The listener gets the requested index before super.setCurrentTab runs, even when that
        // tab is already current. With no listener set, this behaves like a plain TabHost.
        if (indicatorListener != null) {
            indicatorListener.onIndexSelected(index);
        }
        super.setCurrentTab(index);
    }
}
