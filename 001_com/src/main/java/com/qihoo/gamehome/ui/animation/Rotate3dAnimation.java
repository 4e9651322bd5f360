/*
 * Rotates a view in 3D about a given center with a Camera, optionally shifting it along Z. Each
 * frame it interpolates the angle, applies the depth shift and the rotation to the camera, copies
 * the camera matrix into the frame's Transformation, and moves the pivot from the top-left to the
 * center.
 */
package com.qihoo.gamehome.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D旋转动画：围绕X轴和/或Y轴旋转
 */
public class Rotate3dAnimation extends Animation {
    private int axis;
    /**
     * Created in initialize, which the framework calls before applyTransformation, so it is null
     * until then.
     */
    private Camera camera;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final float fromDegrees;
    private final boolean reverse;
    private final float toDegrees;

    /**
     * Rotate3dAnimation构造器
     * @param fromDegrees 从哪里计算旋转
     * @param toDegrees 需要计算角度
     * @param centerX 中心X位置(View的宽/2)
     * @param centerY 中心Y位置(View的高/2)
     * @param depth 深度(0)
     * @param reverse 是否逆转
     * @param axis 旋转轴 1:Y轴
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse, int axis) {
        this.axis = 1;
        this.camera = null;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        this.axis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float fromDegrees = this.fromDegrees;
        // The angle is linear in interpolated time; going from 0 to 90, a time of 0.5 gives 45.
        float degrees = fromDegrees + interpolatedTime * (this.toDegrees - fromDegrees);
        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse set, the Z offset grows from 0 to depth; otherwise it shrinks from depth to
        // 0.
        if (this.reverse) {
            camera.translate(0.0F, 0.0F, interpolatedTime * this.depth);
        } else {
            camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
        }
        // A value of 1 rotates about Y and 2 about X; any other value applies the same angle about
        // both axes.
        if (this.axis == 1) {
            camera.rotateY(degrees);
        } else if (this.axis == 2) {
            camera.rotateX(degrees);
        } else {
            camera.rotateX(degrees);
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by minus the center before the rotation and by the center after it makes the
        // view turn about its center instead of its top-left.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
