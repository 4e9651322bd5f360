package com.qihoo.gamehome.supports.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

/**
 * Slides a row's menu open or shut by animating its bottom margin: a shown menu collapses to a
 * margin of minus its height and is then hidden; a hidden menu is shown and its margin grows back
 * to 0, after which the list scrolls so the row stays in view.
 */
public class ExpandCollapseAnimation extends Animation {

    private final ListView listView;
    private final int position;
    private final View view;
    private final ViewGroup.MarginLayoutParams params;
    private final int marginStart;
    private final int marginEnd;
    private final boolean collapse;
    private boolean ended = false;

    public ExpandCollapseAnimation(ListView listView, int position, View view, int duration) {
        setDuration(duration);
        this.listView = listView;
        this.position = position;
        this.view = view;
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        collapse = view.getVisibility() == View.VISIBLE;
        marginStart = params.bottomMargin;
        marginEnd = collapse ? -view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
            view.requestLayout();
        } else {
            finish();
        }
    }

    /** Jumps to the end state at once; a later frame changes nothing. */
    public void stop() {
        finish();
    }

    private void finish() {
        if (ended) {
            return;
        }
        ended = true;
        params.bottomMargin = marginEnd;
        view.requestLayout();
        if (collapse) {
            view.setVisibility(View.GONE);
        } else if (listView != null) {
            listView.smoothScrollToPosition(position + listView.getHeaderViewsCount());
        }
    }
}
