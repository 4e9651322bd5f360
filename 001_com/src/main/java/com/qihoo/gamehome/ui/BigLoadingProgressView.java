/*
 * Full-size loading overlay that inflates its own spinner and label. showLoading restarts a
 * rotation animation on the spinner and makes the overlay visible; hideLoading stops the animation
 * and removes the overlay from layout. A click listener bound to this view is installed at
 * construction.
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

public class BigLoadingProgressView extends FrameLayout {

    private Context context;
    private View loadingView;
    private android.widget.TextView loadingText;
    private Animation rotateAnimation;

    public BigLoadingProgressView(Context context) {
        this(context, null);
    }

    public BigLoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout as children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.include_big_loading_view, this);
        loadingView = findViewById(R.id.blv_loading_view);
        loadingText = (android.widget.TextView) findViewById(R.id.blv_loading_text);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        setOnClickListener(new BigLoadingProgressClickListener(this));
    }

    public void showLoading(String text) {
        // A null text keeps whatever label was set last.
        if (text != null) {
            loadingText.setText(text);
        }
        // Resetting and clearing first makes repeated calls restart the spin from the beginning
        // instead of resuming a half-run animation.
        rotateAnimation.reset();
        loadingView.clearAnimation();
        loadingView.startAnimation(rotateAnimation);
        setVisibility(VISIBLE);
    }


    public void hideLoading() {
        rotateAnimation.reset();
        loadingView.clearAnimation();
        // GONE rather than INVISIBLE, so the overlay gives up its layout space while hidden.
        setVisibility(GONE);
    }
}
