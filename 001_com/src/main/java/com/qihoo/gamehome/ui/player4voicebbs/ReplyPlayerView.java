/*
 * Reply-style voice button like PlayerView, with its own enabled flag. When disabled it ignores
 * taps, switches to a disabled background, hides the length text and skips the downloading,
 * playing and idle hooks, so neither the listener nor the drawing changes. The base handler still
 * updates state.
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

public class ReplyPlayerView extends BasePlayerView {
    /**
     * Kept here rather than in View's own enabled state, which the setEnabled override here never
     * updates.
     */
    private boolean enabled = true;
    private AnimationDrawable speakerAnim = null;
    private  Animation loadingAnim = null;
    private TextView lensText = null;
    private ImageView speakerView = null;

    public ReplyPlayerView(Context context) {
        super(context);
    }

    public ReplyPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnabled(boolean enabled) {
        // Touches lensText, so call it only after initViews.
        this.enabled = enabled;
        if (enabled) {
            setBackgroundResource(R.drawable.btn_voicebbs_reply_player);
            this.lensText.setVisibility(View.VISIBLE);
        } else {
            setBackgroundResource(R.drawable.sound_reply_btn_disabled);
            this.lensText.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSource(int id, String voicePath, long duration) {
        super.setSource(id, voicePath, duration);
        // Integer division: a duration of 2500 is shown as 2.
        this.lensText.setText(getContext().getString(R.string.voicebbs_voice_lens, new Object[]{Long.valueOf(this.duration / 1000L)}));
    }

    public void onClick(View view) {
        // A disabled view drops the tap before the base class can stop or start playback.
        if (this.enabled)
            super.onClick(view);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setOnClickListener(this);
    }

    public void initViews() {
        this.lensText = ((TextView) findViewById(R.id.voicebbs_replyplayer_voicelens));
        this.lensText.setText(getContext().getString(R.string.voicebbs_voice_lens, new Object[]{"0"}));
        this.speakerView = ((ImageView) findViewById(R.id.voicebbs_replyplayer_speaker));
        // Tapping the speaker icon behaves like tapping the button.
        this.speakerView.setOnClickListener(this);
    }

    /**
     * 下载中状态
     * @param id 播放器id
     */
    public void onDownloading(int id) {
        // Only an enabled view showing this clip id reacts.
        if ((this.enabled) && (id == this.playerId)) {
            if (this.listener != null) {
                this.listener.onStateChanged(this.playerId, this.voicePath, 2);
            }
            showLoading();
        }
    }

    /**
     * 显示下载动画
     */
    public void showLoading() {
        setBackgroundResource(R.drawable.sound_reply_btn_bg);
        this.speakerView.setVisibility(View.VISIBLE);
        this.speakerView.setImageResource(R.drawable.speaker_loading);
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.voicebbs_player_loading);
        // Cleared by onLoadingDone on the next handler message while state is 2, or by showIdle.
        this.speakerView.startAnimation(loadingAnim);
    }

    /**
     * 完成加载,清除喇叭动画
     * @param id 播放器id
     */
    protected void onLoadingDone(int id) {
        this.speakerView.clearAnimation();
    }

    public void onPlaying(int id) {
        if ((this.enabled) && (id == this.playerId)) {
            if (this.listener != null)
                this.listener.onStateChanged(this.playerId, this.voicePath, 1);
            showPlaying();
        }
    }

    public void showPlaying() {
        // Sets the speaker's visibility and the background itself rather than relying on
        // showLoading having run first.
        this.speakerView.setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.sound_reply_btn_bg);
        this.speakerView.setImageResource(R.anim.voicebbs_player_speaker_anim);
        // The resource must be an animation list for this cast to work.
        this.speakerAnim = ((AnimationDrawable) this.speakerView.getDrawable());
        this.speakerAnim.start();
    }

    public void onIdle(int id) {
        // When disabled, neither the listener nor the view changes, though the handler still sets
        // state to 0 or 10.
        if (this.enabled) {
            if (this.listener != null)
                this.listener.onStateChanged(this.playerId, this.voicePath, 0);
            showIdle();
        }
    }

    public void showIdle() {
        setBackgroundResource(R.drawable.btn_voicebbs_reply_player);
        if ((this.speakerAnim != null) && (this.speakerAnim.isRunning())) {
            this.speakerAnim.stop();
        }
        // Also stops the loading rotation, in case idle is drawn without onLoadingDone having run.
        this.speakerView.clearAnimation();
        this.speakerView.setImageResource(R.drawable.speaker_01);
        this.speakerView.setVisibility(View.INVISIBLE);
    }

    /**
     * No-op; pause and resume change nothing.
     */
    public void onPause(int id, String url, float progress) {
    }

    public void onResume(int id, String url, float progress) {
    }
}
