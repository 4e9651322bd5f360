/*
 * Base for voice clip buttons: a tap either stops playback or checks free space and asks
 * PlayerManager to download and play the clip. PlayerManager reports back through the PlayListener
 * methods, which only post messages to a PlayerHandler. The handler then calls the abstract
 * onDownloading, onPlaying, onIdle and onLoadingDone hooks and writes the message code into state.
 * Subclasses draw each state with showIdle, showLoading and showPlaying and forward changes to the
 * PlayerListener.
 */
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

public abstract class BasePlayerView extends RelativeLayout implements View.OnClickListener, PlayListener {
    /**
     * Free space needed before a download, in the same megabyte unit that the storage checks
     * return.
     */
    public static long minFreeSpace = 1;
    protected long duration;
    public PlayerListener listener = null;
    protected int playerId;
    /**
     * Also takes 10 after an error message, because the handler stores every message code here.
     */
    protected int state;  //播放状态:0闲置,1播放,2下载
    protected String voicePath;
    /**
     * Created without a Looper, so its messages run on the thread that constructed the view.
     */
    private PlayerHandler handler;  //处理器

    public BasePlayerView(Context context) {
        super(context);
        this.state = 0;
        this.handler = new PlayerHandler(this);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.state = 0;
        this.handler = new PlayerHandler(this);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.state = 0;
        this.handler = new PlayerHandler(this);
    }

    public static void stopAll(Context context) {
        PlayerManager.getInstance(context).stop();
    }

    /**
     * 初始化view
     */
    public abstract void initViews();

    public abstract void onDownloading(int id);

    public abstract void onIdle(int id);

    //==============抽象方法：受handle处理===================

    public abstract void onPlaying(int id);

    public abstract void showIdle();

    public abstract void showLoading();

    public abstract void showPlaying();

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setSource(int id, String voicePath, long duration) {
        this.playerId = id;
        this.voicePath = voicePath;
        // Negative durations are clamped to 0, so subclasses that show the length never print a
        // negative number.
        if (duration < 0L) {
            this.duration = 0L;
        } else {
            this.duration = duration;
        }
    }

    public void setSourceState(int id, String voicePath, long duration, int playState) {
        setSource(id, voicePath, duration);
        // Only redraws; state, which onClick reads, is left unchanged. Codes other than 0, 1 and 2
        // draw nothing.
        switch (playState) {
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

    public void onClick(View view) {
        // Playing or downloading stops through PlayerManager; idle or error (10) starts the
        // download again. Any other code does nothing.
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

    public void onError(int id, String url, Exception error) {
        postError(id, 10, error);
    }

    public void onProgress(int id, String url, float percent) {
        // Every progress callback posts 1; the handler skips onPlaying when state is already 1, so
        // the animation is not restarted.
        postState(id, 1);
    }

    public void onStart(int id, String url) {
        postState(id, 1);
    }

    public void onStop(int id, String url) {
        postState(id, 0);
    }

    private void download() {
        // Uses external storage when it is ready, else root storage. With less than minFreeSpace
        // megabytes it shows a toast and starts nothing.
        if (ExternalStorage.isExternalStorageReady()) {
            if (ExternalStorage.getExternalAvailableMegabytes() < minFreeSpace) {
                CustomToast.show(getContext(), R.string.sdcard_not_enough_4voice);
                return;
            }
        } else if (StorageInfo.getRootAvailableMegabytes() < minFreeSpace) {
            CustomToast.show(getContext(), R.string.sdcard_not_enough_4voice);
            return;
        }
        // State 2 is set before play is called, so the first handler message runs onLoadingDone.
        this.state = 2;
        onDownloading(this.playerId);
        PlayerManager.getInstance(getContext()).play(this.playerId, this.voicePath, this, false);
    }

    /**
     * 向listener汇报错误
     *
     * @param error 异常对象
     */
    protected void reportError(Exception error) {
        if ((error == null) || (this.listener == null)) {
            return;
        }
        // Maps the exception class to a PlayerError; a null error or a null listener reports
        // nothing.
        if ((error instanceof HttpException2)) {
            this.listener.onError(this.playerId, this.voicePath, PlayerError.HTTP_ERROR);
        } else if ((error instanceof QStoreException)) {
            this.listener.onError(this.playerId, this.voicePath, PlayerError.QSTORE_ERROR);
        } else {
            this.listener.onError(this.playerId, this.voicePath, PlayerError.UNKOWN_ERROR);
        }
    }

    /**
     * 发送状态消息
     *
     * @param id 参数
     * @param what 消息
     */
    protected void postState(int id, int what) {
        // A message taken from the handler has that handler as its target, so sendToTarget queues
        // it there.
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.arg1 = id;
        message.sendToTarget();
    }

    /**
     * 发送错误消息
     *
     * @param id     param
     * @param what   未使用,消息固定为10
     * @param error  异常
     */
    protected void postError(int id, int what, Exception error) {
        Message message = this.handler.obtainMessage();
        message.what = 10;
        message.arg1 = id;
        message.obj = error;
        message.sendToTarget();
    }

    protected abstract void onLoadingDone(int id);
}
