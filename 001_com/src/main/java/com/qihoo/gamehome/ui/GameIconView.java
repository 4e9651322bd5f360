/*
 * ImageView subclass with only the three standard constructors and no behaviour of its own;
 * ItemView finds its icon view as this type.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GameIconView extends ImageView {

    public GameIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameIconView(Context context) {
        super(context);
    }
}
