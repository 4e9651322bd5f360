/*
 * Voice clip button that shows the clip length and a speaker icon. The icon is hidden when idle,
 * spins while loading and runs a frame animation while playing. The on hooks check the clip id,
 * tell the listener the new state code, then call the matching show method.
 */
package com.qihoo.gamehome.ui.player4voicebbs;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class PlayerView extends BasePlayerView {
    private AnimationDrawable speakerAnim = null;
    private TextView lensText = null;
    private ImageView speakerView = null;
    private Animation loadingAnim = null;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSource(int id, String voicePath, long duration) {
        super.setSource(id, voicePath, duration);
        // Integer division drops the remainder, so a duration of 2500 shows as 2. Needs initViews
        // to have set lensText first.
        this.lensText.setText(getContext().getString(R.string.voicebbs_voice_lens, new Object[]{Long.valueOf(this.duration / 1000L)}));
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setOnClickListener(this);
    }

    public void initViews() {
        this.lensText = ((TextView) findViewById(R.id.voicebbs_player_voicelens));
        // Shows 0 until setSource supplies a duration.
        this.lensText.setText(getContext().getString(R.string.voicebbs_voice_lens, new Object[]{"0"}));
        this.speakerView = ((ImageView) findViewById(R.id.voicebbs_player_speaker));
        // The speaker icon also uses this view as its click listener, so tapping it toggles
        // playback like tapping the button.
        this.speakerView.setOnClickListener(this);
    }

    public void onDownloading(int id) {
        // Ignores events for another clip id.
        if (id == this.playerId) {
            if (this.listener != null)
                this.listener.onStateChanged(this.playerId, this.voicePath, 2);
            showLoading();
        }
    }

    public void showLoading() {
        setBackgroundResource(R.drawable.sound_btn_bg);
        this.speakerView.setVisibility(View.VISIBLE);
        this.speakerView.setImageResource(R.drawable.speaker_loading);
        // onLoadingDone removes this when the handler gets its next message while state is 2.
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.voicebbs_player_loading);
        this.speakerView.startAnimation(loadingAnim);
    }

    /**
     * 清除下载动画
     * @param id 播放器id
     */
    protected void onLoadingDone(int id) {
        this.speakerView.clearAnimation();
    }

    public void onPlaying(int id) {
        if (id == this.playerId) {
            if (this.listener != null)
                this.listener.onStateChanged(this.playerId, this.voicePath, 1);
            showPlaying();
        }
    }

    public void showPlaying() {
        // The resource must be an animation list, since the drawable is cast to AnimationDrawable.
        this.speakerView.setImageResource(R.anim.voicebbs_player_speaker_anim);
        this.speakerAnim = ((AnimationDrawable) this.speakerView.getDrawable());
        this.speakerAnim.start();
    }

    public void onIdle(int id) {
        // Notifies the listener and redraws for any id.
        if (this.listener != null)
            this.listener.onStateChanged(this.playerId, this.voicePath, 0);
        showIdle();
    }

    public void showIdle() {
        setBackgroundResource(R.drawable.btn_voicebbs_player);
        // The frame animation exists only after showPlaying; this check skips stopping it when it
        // never ran.
        if ((this.speakerAnim != null) && (this.speakerAnim.isRunning()))
            this.speakerAnim.stop();
        this.speakerView.setImageResource(R.drawable.speaker_01);
        this.speakerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Pause and resume change nothing on screen.
     */
    public void onPause(int id, String url, float progress) {
    }

    public void onResume(int id, String url, float progress) {
    }
}
