/*
 * Flips a card between two views by turning the outgoing view edge-on, swapping visibility, then
 * turning the incoming view back flat. showBack and showFront only record the target side in
 * current and showingFront and start the first half. The two listener objects read showingFront
 * when each half ends to decide whether to chain the second half.
 */
package com.qihoo.gamehome.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class CardFlipper {
    /**
     * Both listeners read this when an animation ends, so it decides what their end handler does.
     */
    boolean showingFront;
    FlipToBackListener toBackListener;    //3D旋转动画监听器
    FlipToFrontListener toFrontListener;
    private View current;
    View backView;
    View frontView;

    public CardFlipper(View frontView, View backView) {
        this.frontView = null;
        this.backView = null;
        this.current = null;
        this.toBackListener = new FlipToBackListener(this);
        this.toFrontListener = new FlipToFrontListener(this);
        this.showingFront = true;
        this.frontView = frontView;
        this.backView = backView;
        this.current = this.frontView;
    }

    public void showBack() {
        // If either view is missing, or the flip is toward the side already targeted, nothing
        // happens, so repeated taps do not restart the animation.
        if ((this.frontView == null) || (this.backView == null) || (this.current == this.backView)) {
            return;
        }
        this.current = this.backView;
        this.showingFront = false;
        //FrontView 正背面旋转 由0到90度
        animateFlip(this.frontView, 0.0F, 90.0F, this.toBackListener);
    }

    public void showFront() {
        if ((this.frontView == null) || (this.backView == null) || (this.current == this.frontView)) {
            return;
        }
        this.current = this.frontView;
        this.showingFront = true;
        animateFlip(this.backView, 0.0F, -90.0F, this.toFrontListener);
    }

    /**
     * 3D旋转动画
     *
     * @param view  要旋转的view
     * @param fromDegrees 起始角度
     * @param toDegrees 结束角度
     * @param listener 动画监听器
     */
    final void animateFlip(View view, float fromDegrees, float toDegrees, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Axis 2 makes Rotate3dAnimation call rotateX, and depth 0 adds no Z shift. Before layout
        // getWidth and getHeight return 0, which puts the pivot at the top-left.
        Rotate3dAnimation animation = new Rotate3dAnimation(fromDegrees, toDegrees, (float) width / 2.0F, (float) height / 2.0F, 0.0F, false, 2);
        animation.setDuration(200L);
        // Fill-after holds the view at its last angle, such as 90 degrees edge-on, until a
        // listener clears the animation.
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
