/*
 * Horizontal pager that lays its children side by side, each measured with the layout's own size,
 * and shows one screen at a time. onInterceptTouchEvent decides when a horizontal drag starts.
 * onTouchEvent then scrolls by the finger's movement, clamped to the content, and on release snaps
 * to the previous, next or nearest screen based on velocity. Snaps are animated by a Scroller that
 * computeScroll advances. Listeners get onScreenChanged for each snap and onScrolled for each drag
 * step.
 */
package com.qihoo.gamehome.appinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollScreenLayout extends ViewGroup {

    private VelocityTracker velocityTracker;
    private int defaultScreen = 0;
    private Scroller scroller;
    private int currentScreen;
    private int lastScreen;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Minimum horizontal travel, in pixels, before a move counts as a drag.
     */
    private int touchSlop;
    /**
     * Nonzero while a drag is in progress or a scroll animation was running at touch-down.
     */
    private int isDragging = 0;
    /**
     * One listener at most. Setting a new one replaces the old.
     */
    private ScrollScreenListener screenListener;
    public static boolean scrollEnabled = true;

    public void setDefaultScreen(int screenIdx) {
        defaultScreen = screenIdx;
    }

    public ScrollScreenLayout(Context context) {
        this(context, null);
    }

    public ScrollScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context);
        // defaultScreen is still 0 here, so a new layout always starts on screen 0.
        this.currentScreen = defaultScreen;
        lastScreen = currentScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();
        
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                // Children are placed left to right from x 0 at the top edge, and GONE children
                // take no space. With equal widths, screen i starts at i*width, which is what the
                // snap arithmetic depends on.
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0 ; i < getChildCount(); i++) {
            // Each child is measured with the parent's own specs, so with an exact width each
            // screen is as wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void snapToCurrentScreen() {
        final int width = this.getWidth();
        // Rounds to the nearest screen. Example: with width 480 and scrollX 300, (300+240)/480 =
        // 1. The layout must have a nonzero width.
        int whichScreen = (this.getScrollX() + (width / 2)) / width;
        snapToScreen(whichScreen);
    }

    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // True when the target equals the current screen. This flag is passed on to the listener
        // as its changed argument.
        boolean changingScreens = whichScreen == currentScreen;

        // Nothing happens when the layout already rests on the target, and then no listener call
        // is made.
        if (this.getScrollX() != (whichScreen * this.getWidth())) {
            int delta = whichScreen * this.getWidth() - this.getScrollX();

            // Duration is 1000 ms for an adjacent screen and 2000 ms from screen 2 to 6. Otherwise
            // it is the distance times 1.5, or times 2.0 below 720 px of width. Example: a delta
            // of 960 at width 480 gives 1920 ms.
            int duration = Math.abs(whichScreen - currentScreen)==1 ? 1000 : (((whichScreen == 6) && (currentScreen == 2)) ? 2000 : (int)(Math.abs(delta) * (getMeasuredWidth() >= 720 ? 1.5f : 2.0f)));

            scroller.startScroll(this.getScrollX(),0,delta,0,duration);
            // currentScreen changes as soon as the animation starts, not when it ends.
            this.currentScreen = whichScreen;
            notifyScreenChanged(duration, changingScreens);
            
            invalidate();
        }
    }

    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        this.scrollTo(whichScreen * this.getWidth(), 0);
        
        // currentScreen was just set to whichScreen, so this jump reports changed as true with a
        // duration of 0.
        dispatchScreenChanged(whichScreen);
    }

    public int getCurScreen() {
        return currentScreen;
    }
    
    public int getLastScreen() {
        return this.lastScreen;
    }

    public void setLastScreen(int lastScreen) {
        this.lastScreen = lastScreen;
    }

    @Override
    public void computeScroll(){
        if(scroller.computeScrollOffset()){
            this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(velocityTracker == null){
            // The tracker is created lazily on the first event and recycled on UP or CANCEL, so
            // each gesture gets a fresh one.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops any running snap, so the finger takes over from the current
                // position.
                if(!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A positive deltaX means the finger moved left, which moves the content toward
                // later screens.
                int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                lastTouchY = y;
                if (deltaX > 0) {
                    if(this.getScrollX() < (this.getWidth() * (this.getChildCount() - 1))){
                        // Scrolling is clamped between 0 and width*(childCount-1). Example: with 3
                        // children at 480 px, the maximum scrollX is 960.
                        int delta = Math.min(deltaX, (this.getWidth() * (this.getChildCount() - 1)) - this.getScrollX());
                        this.scrollBy(delta, 0);
                        notifyScrolled(delta);
                    }
                } else {
                    if(this.getScrollX() != 0){
                        int delta = Math.min(-deltaX, this.getScrollX());
                        this.scrollBy(-delta, 0);
                        notifyScrolled(-delta);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // The velocity is in pixels per second. A value above 350 means a rightward fling
                // toward the previous screen, and below -350 a leftward fling toward the next one.
                // Slower releases snap to the nearest screen.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (velocityX > 350 && currentScreen > 0) {
                    // lastScreen is only updated by flings, not by slow releases or setToScreen.
                    lastScreen = currentScreen;
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -350 && currentScreen < getChildCount()-1) {
                    lastScreen = currentScreen;
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToCurrentScreen();
                }
                if(this.velocityTracker != null){
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.isDragging = 0;
                break;

        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has been detected, later moves are taken from the children.
        if ((action == MotionEvent.ACTION_MOVE) && (isDragging != 0)){
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        int xDiff = 0;
        int yDiff = 0;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                // If a snap is still animating at touch-down, the gesture is treated as a drag
                // from the start.
                isDragging = scroller.isFinished() ? 0 : 1;
                break;

            case MotionEvent.ACTION_MOVE:
                xDiff = (int) Math.abs(lastTouchX - x);
                yDiff = (int) Math.abs(lastTouchY - y);
                // xDiff > touchSlop keeps the divisor nonzero. Integer division makes the ratio
                // below 1 only when the vertical travel is smaller than the horizontal travel.
                if (xDiff > touchSlop && (yDiff / xDiff) < 1) {
                    isDragging = 1;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = 0;
                break;
        }

        // Events are only intercepted on a move after dragging was detected
        return false;
    }
    
    private void dispatchScreenChanged(int screen) {
        notifyScreenChanged(0, this.currentScreen == screen);
    }

    
    private void notifyScreenChanged(int duration, boolean changed) {
        if (this.screenListener != null) {
            this.screenListener.onScreenChanged(duration, changed);
        }
    }
    
    private void notifyScrolled(int delta) {
        if (this.screenListener != null) {
            // Integer division scales the step by the child count and flips its sign. Example: a
            // delta of 7 with 3 children reports -2.
            this.screenListener.onScrolled(-(delta / this.getChildCount()));
        }
    }
    
    public void setOnScrollScreenChangeListener(ScrollScreenListener listener) {
        this.screenListener = listener;
    }
}
