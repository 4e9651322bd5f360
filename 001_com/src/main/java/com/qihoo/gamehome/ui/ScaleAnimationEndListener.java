package com.qihoo.gamehome.ui;

import android.graphics.Bitmap;
import android.view.animation.Animation;

/**
 * Sets the new badge bitmap when the zoom ends, in case no frame fell in the swap window.
 */
class ScaleAnimationEndListener implements Animation.AnimationListener {

    final UpdateIconImageView imageView;
    final Bitmap bitmap;

    ScaleAnimationEndListener(UpdateIconImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.animating = false;
        imageView.setImageBitmap(bitmap);
    }
}
