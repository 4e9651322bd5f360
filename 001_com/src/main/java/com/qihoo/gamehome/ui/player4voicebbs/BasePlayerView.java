package com.qihoo.gamehome.ui.player4voicebbs;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.net.exception.HttpException2;
import com.qihoo.gamehome.supports.net.exception.QStoreException;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.storage.ExternalStorage;
import com.qihoo.gamehome.utils.storage.StorageInfo;
import com.qihoo.gamehome.player.PlayListener;
import com.qihoo.gamehome.player.PlayerManager;

/**
 * Voice player button. state codes: 0 idle, 1 playing, 2 downloading, 10 error; PlayerHandler
 * writes the last message code into state.
 */
public abstract class BasePlayerView extends RelativeLayout implements View.OnClickListener, PlayListener {
    /**
     * Megabytes; download refuses to start when the chosen storage has less than this free.
     */
    public static long minFreeSpace = 1;
    protected long duration;
    public PlayerListener listener = null;
    protected int playerId;
    protected int state;  //播放状态:0闲置,1播放,2下载
    protected String voicePath;
    private PlayerHandler handler;  //处理器

    public BasePlayerView(Context paramContext) {
        super(paramContext);
        this.state = 0;
        // The handler binds to the looper of the thread that builds the view, so player callbacks
        // reach the views on that thread.
        this.handler = new PlayerHandler(this);
    }

    public BasePlayerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.state = 0;
        this.handler = new PlayerHandler(this);
    }

    public BasePlayerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.state = 0;
        this.handler = new PlayerHandler(this);
    }

    public static void stopAll(Context paramContext) {
        PlayerManager.getInstance(paramContext).stop();
    }

    /**
     * 初始化view
     */
    public abstract void initViews();

    public abstract void onDownloading(int paramInt);

    public abstract void onIdle(int paramInt);

    //==============抽象方法：受handle处理===================

    public abstract void onPlaying(int paramInt);

    public abstract void showIdle();

    public abstract void showLoading();

    public abstract void showPlaying();

    public void setListener(PlayerListener paramPlayerListener) {
        this.listener = paramPlayerListener;
    }

    public void setSource(int paramInt, String paramString, long paramLong) {
        this.playerId = paramInt;
        this.voicePath = paramString;
        // Negative durations are stored as 0.
        if (paramLong < 0L) {
            this.duration = 0L;
        } else {
            this.duration = paramLong;
        }
    }

    public void setSourceState(int paramInt1, String paramString, long paramLong, int paramInt2) {
        setSource(paramInt1, paramString, paramLong);
        // Only changes what is shown; state keeps its old value, and codes other than 0, 1 and 2
        // show nothing.
        switch (paramInt2) {
            case 1:
                showPlaying();
                break;
            case 2:
                showLoading();
                break;
            case 0:
                showIdle();
                break;
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        setOnClickListener(this);
    }

    //===========PlayListener实现所有事件===================

    public void onClick(View paramView) {
        // Playing or downloading stops the shared player; idle or after an error starts a new
        // download; other codes do nothing.
        switch (this.state) {
            case 1:
            case 2:
                PlayerManager.getInstance(getContext()).stop();
                break;
            case 0:
            case 10:
                download();
        }
    }

    public void onError(int paramInt, String paramString, Exception paramException) {
        postError(paramInt, 10, paramException);
    }

    public void onProgress(int paramInt, String paramString, float paramFloat) {
        // Sends 1 on every progress tick; PlayerHandler skips onPlaying when state is already 1.
        postState(paramInt, 1);
    }

    public void onStart(int paramInt, String paramString) {
        postState(paramInt, 1);
    }

    public void onStop(int paramInt, String paramString) {
        postState(paramInt, 0);
    }

    private void download() {
        // Checks external storage when it is ready, otherwise the root partition, against the same
        // minFreeSpace.
        if (ExternalStorage.isExternalStorageReady()) {
            if (ExternalStorage.getExternalAvailableMegabytes() < minFreeSpace) {
                CustomToast.show(getContext(), R.string.sdcard_not_enough_4voice);
                return;
            }
        } else if (StorageInfo.getRootAvailableMegabytes() < minFreeSpace) {
            CustomToast.show(getContext(), R.string.sdcard_not_enough_4voice);
            return;
        }
        // state must be 2 before play is called, so a click while loading stops the player rather
        // than starting again.
        this.state = 2;
        onDownloading(this.playerId);
        PlayerManager.getInstance(getContext()).play(this.playerId, this.voicePath, this, false);
    }

    /**
     * 向listener汇报错误
     *
     * @param paramException 异常对象
     */
    protected void reportError(Exception paramException) {
        // Nothing is reported when there is no exception or no listener.
        if ((paramException == null) || (this.listener == null)) {
            return;
        }
        if ((paramException instanceof HttpException2)) {
            this.listener.onError(this.playerId, this.voicePath, PlayerError.HTTP_ERROR);
        } else if ((paramException instanceof QStoreException)) {
            this.listener.onError(this.playerId, this.voicePath, PlayerError.QSTORE_ERROR);
        } else {
            this.listener.onError(this.playerId, this.voicePath, PlayerError.UNKOWN_ERROR);
        }
    }

    /**
     * 发送状态消息
     *
     * @param paramInt1 参数
     * @param paramInt2 消息
     */
    protected void postState(int paramInt1, int paramInt2) {
        Message localMessage = this.handler.obtainMessage();
        localMessage.what = paramInt2;
        localMessage.arg1 = paramInt1;
        localMessage.sendToTarget();
    }

    /**
     * 发送错误消息
     *
     * @param paramInt1     param
     * @param paramInt2     未使用,消息固定为10
     * @param paramException 异常
     */
    protected void postError(int paramInt1, int paramInt2, Exception paramException) {
        Message localMessage = this.handler.obtainMessage();
        localMessage.what = 10;
        localMessage.arg1 = paramInt1;
        localMessage.obj = paramException;
        localMessage.sendToTarget();
    }

    protected abstract void onLoadingDone(int paramInt);
}
