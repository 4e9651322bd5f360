/*
 * Holds one item's view, start and end bounds, state code and visible and enabled flags, plus a
 * fixed NumberRoller owner. The bounds start zeroed, state starts at 0 and both flags start true.
 */
package com.qihoo.gamehome.ui.animation;

import android.graphics.Rect;
import android.view.View;

public class FlipItem {
    final NumberRoller owner;

    public Rect endBounds;
    public boolean enabled;
    public int state;
    public Rect startBounds;
    public View view;
    public boolean visible;

    public FlipItem(NumberRoller owner) {
        this.owner = owner;
        startBounds = new Rect(0, 0, 0, 0);
        endBounds = new Rect(0, 0, 0, 0);
        view = null;
        state = 0;
        visible = true;
        enabled = true;
    }
}
