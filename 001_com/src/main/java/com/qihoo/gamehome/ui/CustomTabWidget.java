/*
 * TabWidget that, when it has exactly three children, returns a drawing order that puts the middle
 * child last, on top of its neighbours.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

public class CustomTabWidget extends TabWidget {
  public CustomTabWidget(Context context) {
    super(context);
  }

  public CustomTabWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomTabWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected int getChildDrawingOrder(int childCount, int i) {
    // For three children the order is 0, 2, 1: drawing step 1 returns child 2 and step 2 returns
    // child 1. Any other child count keeps the default order.
    if (childCount == 3) {
      if (i == 1) {
        i = 2;
      } else if (i >= 1) {
        if (i > 1)
          i -= 1;
        else
          i = 0;
      }
    }

    return i;
  }
}
