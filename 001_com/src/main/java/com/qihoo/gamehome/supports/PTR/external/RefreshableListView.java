/*
 * Stacks a header row above a ListView inside a vertical layout and hides the header with negative
 * top padding. Pulls are tracked through scrollTo, where a negative y reveals the header.
 * onInterceptTouchEvent decides when a downward drag starts at the top of the list and takes the
 * gesture from the list. onTouchEvent then moves the header through pullEvent and, on release,
 * either starts a refresh or resets. The state goes from pull to release during a drag, to
 * refreshing on release, and back to pull through onRefreshComplete.
 */
package com.qihoo.gamehome.supports.PTR.external;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;

/**
 * A ListView with a pull-down-to-refresh header. Pulling the list down from its top shows the
 * header; letting go once the header is fully out starts a refresh and tells the listener, and
 * onRefreshComplete hides the header again.
 */
public class RefreshableListView extends LinearLayout {

    /** The only mode: the refresh is pulled down from the top of the list. */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;

    static final int STATE_PULL_TO_REFRESH = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    /** The header moves by half the finger's travel. */
    static final float FRICTION = 2.0f;

    private final ListView refreshableView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    /**
     * Header row height in pixels; it sizes the header, hides it through the padding, and is the
     * pull distance that arms a refresh.
     */
    private final int headerHeight;
    /**
     * Smallest downward move, in pixels, that intercepting treats as a drag.
     */
    private final int touchSlop;

    private int state = STATE_PULL_TO_REFRESH;
    /**
     * No code here changes it, so getCurrentMode always returns MODE_PULL_DOWN_TO_REFRESH.
     */
    private int currentMode = MODE_PULL_DOWN_TO_REFRESH;
    private boolean pullToRefreshEnabled = true;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean isBeingDragged = false;
    private float initialMotionY;
    private float lastMotionY;
    private OnPullRefreshListener onRefreshListener;

    public RefreshableListView(Context context) {
        this(context, null);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.ptr_header_height);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setText(R.string.ptr_pull_label);
        header.addView(headerText);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        // Gets the same AttributeSet, so XML attributes given to this layout also reach the list.
        refreshableView = new ListView(context, attrs);
        refreshableView.setId(android.R.id.list);
        // Zero height with weight 1 lets the list fill whatever space the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // The header sits above the top edge until the list is pulled.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
    }

    public final ListView getRefreshableView() {
        return refreshableView;
    }

    public final int getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public final void setOnRefreshListener(OnPullRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    /** Ends a refresh: the header hides and the next pull can start another. */
    public final void onRefreshComplete() {
        // Called mid-pull while not refreshing, it also snaps the header back; in the pull state
        // it does nothing.
        if (state != STATE_PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    private void resetHeader() {
        state = STATE_PULL_TO_REFRESH;
        isBeingDragged = false;
        headerText.setText(R.string.ptr_pull_label);
        headerProgress.setVisibility(View.GONE);
        scrollTo(0, 0);
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        headerText.setText(R.string.ptr_refreshing_label);
        headerProgress.setVisibility(View.VISIBLE);
        // Holds the header fully shown during the refresh.
        scrollTo(0, -headerHeight);
    }

    private boolean isReadyForPull() {
        ListAdapter adapter = refreshableView.getAdapter();
        // A missing or empty adapter counts as being at the top, so an empty list can always be
        // pulled.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (refreshableView.getFirstVisiblePosition() == 0) {
            View first = refreshableView.getChildAt(0);
            if (first != null) {
                // At the top only when the first row's top has not moved above the list's padding;
                // with no child view yet, the result is false.
                return first.getTop() >= refreshableView.getPaddingTop();
            }
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            // Claiming every event while refreshing keeps the list from scrolling under the
            // header.
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            // Once a drag has started, the rest of the gesture goes straight to onTouchEvent.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialMotionY = lastMotionY = event.getY();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    float y = event.getY();
                    // Only downward travel counts: y grows downwards, so moving up never starts a
                    // drag. initialMotionY keeps the down position, so the later pull distance
                    // includes the slop.
                    if (y - lastMotionY > touchSlop) {
                        lastMotionY = y;
                        isBeingDragged = true;
                    }
                }
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        // A down touch on a screen edge is not taken.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialMotionY = lastMotionY = event.getY();
                    // Reached when no child consumed the down event, so this view owns the gesture
                    // from the start.
                    isBeingDragged = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // With no listener, a release past the threshold only resets, since the state
                    // is then not refreshing.
                    if (state == STATE_RELEASE_TO_REFRESH && onRefreshListener != null) {
                        startRefreshing();
                        onRefreshListener.onRefresh();
                    } else if (state != STATE_REFRESHING) {
                        resetHeader();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Moves the header with the finger and flips the hint when the header is fully out. */
    private void pullEvent() {
        // The finger's downward travel, halved and made negative; upward travel clamps to 0.
        // Example: a 300 px drag down gives -150, which exceeds a 100 px header and arms the
        // refresh.
        int newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
        if (state == STATE_REFRESHING) {
            // Only reached when scrolling stays enabled during a refresh; the header then stays
            // where startRefreshing put it.
            return;
        }
        scrollTo(0, newHeight);
        int pulled = Math.abs(newHeight);
        // Only a pull strictly beyond the header height arms the refresh; exactly equal still
        // counts as pull, and the check below flips back at or under it.
        if (state == STATE_PULL_TO_REFRESH && pulled > headerHeight) {
            state = STATE_RELEASE_TO_REFRESH;
            headerText.setText(R.string.ptr_release_label);
        } else if (state == STATE_RELEASE_TO_REFRESH && pulled <= headerHeight) {
            state = STATE_PULL_TO_REFRESH;
            headerText.setText(R.string.ptr_pull_label);
        }
    }
}
