/*
 * A horizontal tab indicator strip. setScreenCount builds one row of equal-width tabs in which
 * only the first shows an image. The whole layout is then scrolled so that image sits under the
 * current page. Scrolling is either immediate through scrollHorizontal, or animated through
 * smoothScrollTo, whose Scroller is advanced frame by frame in computeScroll. setScreenCount has
 * to run before the other methods, because it creates tabContainer and provides the divisor used
 * for tab widths.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo.gamecenter.R;

public class ScollTitleIndicatorLayout extends FrameLayout{

    /**
     * Public so that callers can check or stop an animation in progress.
     */
    public Scroller scroller;
    LinearLayout.LayoutParams tabParams;
    private final Context context;
    private int screenCount = 0;
    private LinearLayout tabContainer;
    private int selectedResId = -1;
    
    public ScollTitleIndicatorLayout(Context context) {
        this(context, null, 0);
    }
    
    public ScollTitleIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ScollTitleIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        this.context = context;
    }

    private void addEmptyTab() {
        ImageView tab = new ImageView(context);
        tab.setImageBitmap(null);
        tab.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(params);
        
        // Adding with tabParams replaces the FrameLayout params set just above, so every tab takes
        // a weight of 1 in the row.
        tabContainer.addView(tab, tabParams);
    }

    private void addResourceTab(int resId) {
        ImageView tab = new ImageView(context);
        tab.setImageResource(resId);
        tab.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(params);
        tabContainer.addView(tab, tabParams);
    }

    @Override
        public void computeScroll(){
        // Each frame copies the Scroller's position and asks for another frame, until
        // computeScrollOffset reports the animation has ended.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }	
    }

    private void buildTabs() {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        
        // With a custom selected image, tabs fill the full height. Otherwise they wrap their
        // content, and the default selected drawable is used.
        if (selectedResId > 0) {
            tabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            tabParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        }
        
        int _count = screenCount;
        // Only index 0 gets an image. The other tabs are empty spacers, so the single image is
        // moved by scrolling the layout and not by swapping images.
        for (int i = 0; i < _count; i++) {
            if (0 == i) {
                addResourceTab(selectedResId > 0 ? selectedResId:R.drawable.tp_tab_selected_center);
            } else {
                addEmptyTab();
            }
        }
        
        // The weight sum equals the tab count, so each tab gets 1/count of the width. For example,
        // 3 tabs in 600 px are 200 px each.
        tabContainer.setWeightSum(_count);
        tabContainer.setGravity(Gravity.BOTTOM);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each call builds and adds a new container. Any container added earlier stays as a child.
        addView(tabContainer, params);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A screenCount of 2 is only reachable through setScreenCount, so tabContainer already
        // exists here.
        if (screenCount == 2) {
            adjustTabPadding();
        }
    }

    public void scrollHorizontal(int delta) {
        scrollBy(delta, 0);
        invalidate();
    }

    public void smoothScrollTo(int des, int duration, boolean dir) {
        int currentPos = getScrollX();
        int length = 0;
        // screenCount must be nonzero, or this division fails.
        int itemWidth = getMeasuredWidth()/screenCount;
        if (dir) {
            // Every branch works out to length = -(itemWidth*des + currentPos), so the scroll ends
            // at X = -itemWidth*des. Example: with 600 px and 3 tabs, itemWidth is 200. For des 2
            // and currentPos -100, length is -300, and the scroll ends at -400, moving the image
            // right by two tabs.
            if (itemWidth*des > -currentPos)
                length = -(itemWidth*des - -currentPos);
            else
                length = -currentPos - itemWidth*des;
        } else {
            length = -(itemWidth*des + currentPos);
        }
        scroller.startScroll(currentPos,0,length,0,duration);
        invalidate();
    }
    
    public void adjustTabPadding() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            int width = child.getMeasuredWidth();
            // Example: with 2 screens and a 300 px child, padding is 300/6 = 50 px on each side.
            // Measured width is 0 if this runs before measuring.
            int padding = width / ((this.screenCount * 2) + 2);
            child.setPadding(padding, 0, padding, 0);
        }
    }

    public void setScreenCount(int count) {
        this.screenCount = count;
        buildTabs();
    }

}
