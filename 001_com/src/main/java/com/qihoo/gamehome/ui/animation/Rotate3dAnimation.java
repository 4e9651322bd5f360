package com.qihoo.gamehome.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D旋转动画：围绕X轴和/或Y轴旋转
 */
public class Rotate3dAnimation extends Animation {
    /**
     * axis: 1 turns about Y, 2 about X, any other value applies both rotations.
     */
    private int axis;
    private Camera camera;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final float fromDegrees;
    private final boolean reverse;
    private final float toDegrees;

    /**
     * Rotate3dAnimation构造器
     * @param paramFloat1 从哪里计算旋转
     * @param paramFloat2 需要计算角度
     * @param paramFloat3 中心X位置(View的宽/2)
     * @param paramFloat4 中心Y位置(View的高/2)
     * @param paramFloat5 深度(0)
     * @param paramBoolean 是否逆转
     * @param paramInt 旋转轴 1:Y轴
     */
    public Rotate3dAnimation(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, boolean paramBoolean, int paramInt) {
        this.axis = 1;
        this.camera = null;
        this.fromDegrees = paramFloat1;
        this.toDegrees = paramFloat2;
        this.centerX = paramFloat3;
        this.centerY = paramFloat4;
        this.depth = paramFloat5;
        this.reverse = paramBoolean;
        this.axis = paramInt;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Camera is created here, so applyTransformation only works after initialize has run.
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float paramFloat, Transformation paramTransformation) {
        float f1 = this.fromDegrees;
        // Angle grows linearly with interpolated time; going from 0 to 90, time 0.5 gives 45.
        float f2 = f1 + paramFloat * (this.toDegrees - f1);
        float f3 = this.centerX;
        float f4 = this.centerY;
        Camera localCamera = this.camera;
        Matrix localMatrix = paramTransformation.getMatrix();
        localCamera.save();
        // reverse moves the camera from 0 out to depth; otherwise it moves from depth back to 0.
        // With depth 0 nothing moves.
        if (this.reverse) {
            localCamera.translate(0.0F, 0.0F, paramFloat * this.depth);
        } else {
            localCamera.translate(0.0F, 0.0F, this.depth * (1.0F - paramFloat));
        }
        if (this.axis == 1) {
            localCamera.rotateY(f2);
        } else if (this.axis == 2) {
            localCamera.rotateX(f2);
        } else {
            localCamera.rotateX(f2);
            localCamera.rotateY(f2);
        }
        localCamera.getMatrix(localMatrix);
        localCamera.restore();
        // Shifts the centre to the origin before the rotation and back after it, so the view turns
        // about its own centre.
        localMatrix.preTranslate(-f3, -f4);
        localMatrix.postTranslate(f3, f4);
    }
}
