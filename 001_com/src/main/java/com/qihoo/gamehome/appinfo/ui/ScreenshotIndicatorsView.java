/*
 * A row of dot indicators for screenshot pages. setIndicatorCount adds one dot per page and
 * highlights the first. setHightlightIndicator then gives the highlight image to exactly one dot
 * and the normal image to the rest.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.R;

public class ScreenshotIndicatorsView extends LinearLayout {
    private int normalDotRes = 0;
    private int highlightDotRes = 0;
    private int indicatorCount = 0;

    public ScreenshotIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDotResources();
    }

    private void initDotResources() {
        normalDotRes = R.drawable.guide_dot_black;
        highlightDotRes = R.drawable.guide_dot_white;
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        Context context = getContext();

        // Each call appends count new dots without removing earlier ones. Padding is 10 px on each
        // side.
        for (int i = 0; i < count; i++) {
            ImageView indicatorItem = new ImageView(context);
            indicatorItem.setScaleType(ImageView.ScaleType.FIT_XY);
            indicatorItem.setPadding(10, 10, 10, 10);
            indicatorItem.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicatorItem.setLayoutParams(params);
            indicatorItem.setImageResource(normalDotRes);
            addView(indicatorItem);
        }

        // Dot 0 starts highlighted.
        setHightlightIndicator(0);
    }

    public void setHightlightIndicator(int index) {

        // Only the first indicatorCount children are updated. An index outside 0 to
        // indicatorCount-1 leaves every dot in the normal state.
        for (int i = 0; i < indicatorCount; i++) {
            ImageView indicatorItem = (ImageView) getChildAt(i);
            indicatorItem.setImageResource(i == index ? highlightDotRes : normalDotRes);
        }
    }
}
