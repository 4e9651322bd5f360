/*
 * ListView that, when a press lands on a row, swaps the selector drawable to suit the row's place
 * in the list, so the highlight is rounded only at the list's outer edges. It never intercepts
 * touches itself; every event still goes through the ListView's own interception logic.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;

public class CornerListView extends ListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int itemnum = pointToPosition(x, y);
                // A press outside any row leaves the current selector unchanged.
                if (itemnum == AdapterView.INVALID_POSITION)
                    break;
                else {
                    // The last row gets round bottom corners and middle rows a plain shape. Row 0
                    // gets fully rounded corners in a one-row list and round top corners
                    // otherwise.
                    if (itemnum != 0) {
                        if (itemnum == getAdapter().getCount() - 1) {
                            setSelector(R.drawable.cornerlist_round_bottom);
                        } else {
                            setSelector(R.drawable.cornerlist_shape);
                        }
                    } else {
                        if (itemnum == getAdapter().getCount() - 1) {
                            setSelector(R.drawable.cornerlist_round);
                        } else {
                            setSelector(R.drawable.cornerlist_round_top);
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
