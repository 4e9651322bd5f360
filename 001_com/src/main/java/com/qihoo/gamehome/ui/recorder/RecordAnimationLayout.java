/*
 * Recording overlay that shows elapsed seconds and plays endless animations: a pulsing centre icon
 * and two staggered rings that grow and fade. StartRecordTask calls startAnimations, and
 * RecorderView's cancelRecord and resetRecording call stopAnimations. Child views are looked up in
 * onFinishInflate, so the layout must be inflated with the ids recorder_time, circle, halo1 and
 * halo2 before any other method runs.
 */
package com.qihoo.gamehome.ui.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.TextView;

public class RecordAnimationLayout extends AbsRecordAnimationLayout {
    private TextView recordTimeText;
    // 居中麦图标
    private View circleView;
    // 扩散图形
    private View halo1View;
    private View halo2View;

    public RecordAnimationLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public RecordAnimationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecordAnimationLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        recordTimeText = (TextView)findViewById(R.id.recorder_time);
        circleView = findViewById(R.id.circle);
        halo1View = findViewById(R.id.halo1);
        halo2View = findViewById(R.id.halo2);
    }

    // 显示计时
    @Override
    public void setRecordTiem(long secondNumber) {
        // The seconds are formatted into the voicebbs_voice_lens string resource as text.
        recordTimeText.setTextOptimized(getContext().getString(
                R.string.voicebbs_voice_lens, String.valueOf(secondNumber)));
    }

    /**
     * Nothing stops earlier runs here; starting again replaces each view's current animation.
     */
    public void startAnimations() {
        startCircleAnimation();
        startHaloAnimations();
    }

    public void stopAnimations() {
        // Each view's animation is reset and cleared only if it has one, so calling this when idle
        // does nothing.
        clearViewAnimation(circleView);
        clearHaloAnimations();
    }

    private void startHaloAnimations() {
        // The second ring starts 800 ms later than the first, so the two rings grow out of step.
        startHaloAnimation(halo1View, 0);
        startHaloAnimation(halo2View, 800);
    }

    /**
     * One ring cycle lasts 2500 ms, and the ring fades out during its last 500 ms.
     */
    private final static long HALO_RIPPLE_DURATION        = 2500;
    private final static long HALO_RIPPLE_ALPHA_DURATION  = 500;

    /**
     * Builds one ring cycle: it scales from 0.5 to 1.8 around the view's centre. An alpha fade
     * from 1 to 0 starts at 2500 − 500 = 2000 ms and ends with the scale at 2500 ms. Both children
     * repeat without end.
     */
    private void startHaloAnimation(View haloView, long startOffset){
        AnimationSet set = new AnimationSet(false);

        // Scale animation
        Animation scaleAnim = new ScaleAnimation(0.5f, 1.8f, 0.5f, 1.8f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(HALO_RIPPLE_DURATION);//设置动画持续时间
        scaleAnim.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        set.addAnimation(scaleAnim);

        // Alpha animation
        Animation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(HALO_RIPPLE_ALPHA_DURATION);
        alphaAnim.setStartOffset(HALO_RIPPLE_DURATION - HALO_RIPPLE_ALPHA_DURATION);
        set.addAnimation(alphaAnim);

        // -1 is Animation.INFINITE. It is set on each child because repeat counts on the set
        // itself don't loop its children.
        scaleAnim.setRepeatCount(-1);
        alphaAnim.setRepeatCount(-1);

        set.setStartOffset(startOffset);

        haloView.startAnimation(set);
        // The view is made visible only after its animation is attached, so the ring first appears
        // at the animation's start scale.
        haloView.setVisibility(VISIBLE);
    }

    private void clearHaloAnimations() {
        clearViewAnimation(halo1View);
        clearViewAnimation(halo2View);
    }

    /**
     * Both scales run together in one set and their transformations compose. At equal progress f
     * the size is (0.65+f)(1.65−f): about 1.07 at each end and about 1.32 midway, giving a pulse
     * around the icon's centre.
     */
    private void startCircleAnimation() {//设置放大缩小动画
        AnimationSet set = new AnimationSet(false); //设置插值器效果是否共享
        set.setFillAfter(true);//动画执行完后是否停留在执行完的状态

        Animation scaleUpAnimation = new ScaleAnimation(0.65f, 1.65f, 0.65f, 1.65f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setDuration(1500);//设置动画持续时间
        scaleUpAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        set.addAnimation(scaleUpAnimation);

        Animation scaleDownAnimation = new ScaleAnimation(1.65f, 0.65f, 1.65f, 0.65f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation.setDuration(1500);//设置动画持续时间
        scaleDownAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        set.addAnimation(scaleDownAnimation);

        scaleUpAnimation.setRepeatCount(-1);
        scaleDownAnimation.setRepeatCount(-1);

        // 开始动画
        circleView.startAnimation(set);
    }

    /**
     * reset() rewinds the animation before clearAnimation detaches it, so a later start begins
     * from its first frame.
     */
    private void clearViewAnimation(View view) {
        Animation animation = view.getAnimation();
        if(animation != null){
            animation.reset();
            view.clearAnimation();
        }
    }
}
