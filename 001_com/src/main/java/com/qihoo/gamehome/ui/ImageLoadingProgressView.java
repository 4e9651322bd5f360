/*
 * Loading spinner for image areas. On construction it inflates its own layout into itself, keeps
 * the spinner view and a rotation animation, and attaches a click listener bound to this view.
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

public class ImageLoadingProgressView extends FrameLayout {

    private Context context;
    private View loadingView;
    private Animation rotateAnimation;

    public ImageLoadingProgressView(Context context) {
        this(context, null);
    }

    public ImageLoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflation into this frame has to come first, because the spinner lookup searches this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.include_image_loading_view, this);
        loadingView = findViewById(R.id.ilv_loading_view);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        setOnClickListener(new ImageLoadingProgressClickListener(this));
    }
}
