/*
 * Loading overlay built from the gbox loading layout. showLoading can update the tip text, then
 * restarts a rotation on the spinner and shows the overlay; hideLoading stops the spin and removes
 * the overlay from layout. Construction inflates the views and attaches a click listener bound to
 * this view.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.R;

public class LoadingProgressView extends FrameLayout {

    private Context context;
    private View loadingView;
    private android.widget.TextView tipsView;
    private Animation rotateAnimation;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.gbox_loading_layout, this);
        loadingView = findViewById(R.id.gbox_loading_motion);
        tipsView = (android.widget.TextView) findViewById(R.id.gbox_loading_tips);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        setOnClickListener(new LoadingProgressClickListener(this));
    }

    public void showLoading(String tips) {
        // Passing null keeps the previous tip text.
        if (tips != null) {
            tipsView.setText(tips);
        }
        // Reset and clear before starting, so each call begins the rotation afresh rather than
        // continuing a half-run one.
        rotateAnimation.reset();
        loadingView.clearAnimation();
        loadingView.startAnimation(rotateAnimation);
        setVisibility(VISIBLE);
    }


    public void hideLoading() {
        // Resetting and clearing stops the spin, so no animation runs while the overlay is hidden.
        rotateAnimation.reset();
        loadingView.clearAnimation();
        setVisibility(GONE);
    }
}
