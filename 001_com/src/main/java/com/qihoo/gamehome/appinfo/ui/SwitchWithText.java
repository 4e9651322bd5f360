/*
 * A two-label switch inflated from a layout. It reads its initial state and its on and off
 * backgrounds from the MySwitch styled attributes. State 1 shows the on background and colors the
 * left label with the active color. Any other value shows the off background and colors the right
 * label. The label next to the active one is set to opaque black.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class SwitchWithText extends LinearLayout {

    private Drawable onBackground;
    private Drawable offBackground;
    /**
     * This field is static, so every instance shares one value, and each new switch overwrites it
     * with its own attribute.
     */
    private static int switchState = 1;
    private TextView leftText;
    private TextView rightText;
    int activeColor;
    SwitchStateListener stateChangeListener;

    public SwitchWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        activeColor = context.getResources().getColor(R.color.green);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MySwitch);

        // Indexes follow R.styleable.MySwitch: 0 is the state (default 1), 1 and 2 are the on
        // and off backgrounds. 3 and 4 are read and discarded.
        switchState = arr.getInteger(0, 1);
        onBackground = arr.getDrawable(1);
        offBackground = arr.getDrawable(2);
        arr.getString(3);
        arr.getString(4);
        // The array is recycled before inflation because every value that is needed has already
        // been read.
        arr.recycle();
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the two labels can be found on it directly.
        inflater.inflate(R.layout.switch_with_text, this);
        leftText = (TextView) findViewById(R.id.state1);
        rightText = (TextView) findViewById(R.id.state2);

        if (switchState == 1) {
            super.setBackgroundDrawable(onBackground);
            leftText.setTextColor(activeColor);
            rightText.setTextColor(0xFF000000);
        } else {
            super.setBackgroundDrawable(offBackground);
            rightText.setTextColor(activeColor);
            leftText.setTextColor(0xFF000000);
        }

    }

    public void setSwitchStateChangeListenner(SwitchStateListener listener) {
        this.stateChangeListener = listener;
    }

}
