/*
 * Playback panel that plays one PlayItem at a time through the shared PlayerManager. setData
 * appends each fetched page to playList and plays the item at currentIndex. playNext and
 * playPrevious move currentIndex by one within the list, and togglePlayback either restarts a
 * finished last item or resumes. playList, currentIndex, elapsedSeconds and the button views are
 * package-visible and shared with the listener, handler and runnable objects this view creates.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.iconmanager.RemoteIconView;
import com.qihoo.gamehome.player.PlayListener;
import com.qihoo.gamehome.player.PlayerManager;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.storage.ExternalStorage;
import com.qihoo.gamehome.utils.storage.StorageInfo;

import java.util.ArrayList;
import java.util.List;

public class ContinousPlayView extends LinearLayout {

    View pauseBtn, playBtn, nextBtn, loadingLayout;
    TextView nameTv, floorTv, timeTv;
    RemoteIconView headerIcon;
    private View lastBtn;

    List playList = new ArrayList();
    int currentIndex = 0;

    boolean loadingFlag = false;
    TimeHandler playerCallbackHelper;

    /**
     * Compared with duration / 1000 in togglePlayback, so it is in seconds. reset, playNext and
     * playPrevious set it back to 0.
     */
    int elapsedSeconds;

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initViews wires them to the buttons.
     */
    View.OnClickListener prevClickListener = new PauseClickListener(this);

    View.OnClickListener nextClickListener = new PlayNextClickListener(this);

    View.OnClickListener pauseClickListener = new ProgressClickListener(this);

    View.OnClickListener playClickListener = new ToggleClickListener(this);

    PlayListener playerListener = new PlayerCallback(this);
    private View nextDisabledBtn;
    private View lastDisabledBtn;
    String topicTid = "";

    private PlayStartListener callBack;

    /**
     * initViews runs first because it looks up every view that the other methods use.
     */
    public ContinousPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initHelper();
    }

    public void setData(List s, boolean loadingFlag) {
        this.loadingFlag = loadingFlag;
        loadingLayout.setVisibility(View.GONE);
        // An empty or null page adds nothing. Both arrows switch to their disabled views only when
        // playList is still empty.
        if (s == null || s.size() == 0) {
            CustomToast.show(getContext(), R.string.continus_play_data_failed_toast);
            showLoadFailed();
            if (playList.size() < 1) {
                setNextButtonState(1);
                setPreviousButtonState(1);
            } else {
                timeTv.setVisibility(VISIBLE);
            }
        } else {

            // When earlier items exist, the index moves one step before the new page is appended.
            // For example, with 10 items and currentIndex 9 it becomes 10, the first appended
            // item.
            if (playList.size() > 0) {
                currentIndex++;
            }
            String formatString = getContext().getString(R.string.continus_play_time);
            String timeString = String.format(formatString, 0, 0);
            timeTv.setText(timeString);
            // Free space is checked on external storage when it is ready, otherwise on the root
            // partition. Below MIN_FREE_MEGABYTES the page is not appended and nothing plays.
            if (ExternalStorage.isExternalStorageReady()) {
                if (ExternalStorage.getExternalAvailableMegabytes() < MIN_FREE_MEGABYTES) {
                    CustomToast.show(getContext(), R.string.sdcard_not_enough_4voice);
                    return;
                }
            } else {
                if (StorageInfo.getRootAvailableMegabytes() < MIN_FREE_MEGABYTES) {
                    CustomToast.show(getContext(), R.string.sdcard_not_enough_4voice);
                    return;
                }
            }
            playList.addAll(s);
            playCurrent();
        }
    }

    public void reset() {
        currentIndex = 0;
        elapsedSeconds = 0;
        playCurrent();
    }

    final void playCurrent() {
        // An out-of-range index is ignored, so an index moved past the end plays nothing.
        if (playList.size() > currentIndex) {
            PlayerManager.getInstance(getContext())
                    .play(currentIndex, ((PlayItem) playList.get(currentIndex)).soundUrl, playerListener, true);
            // The view update is posted to nextBtn, so it runs on the UI thread after play
            // returns.
            nextBtn.post(new UpdateViewRunnable(this));
        }
    }

    /**
     * State 1 shows the disabled twin in place of the button and state 2 shows the normal button;
     * any other value changes nothing. setPreviousButtonState uses the same codes.
     */
    final void setNextButtonState(int state) {
        switch (state) {
            case 1:
                // disabled
                nextBtn.setVisibility(GONE);
                nextDisabledBtn.setVisibility(VISIBLE);
                break;
            case 2:
                // enabled
                nextBtn.setVisibility(VISIBLE);
                nextDisabledBtn.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    final void setPreviousButtonState(int state) {
        switch (state) {
            case 1:
                // disabled
                lastBtn.setVisibility(GONE);
                lastDisabledBtn.setVisibility(VISIBLE);
                break;
            case 2:
                // enabled
                lastBtn.setVisibility(VISIBLE);
                lastDisabledBtn.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void initHelper() {
        playerCallbackHelper = new TimeHandler(this);
    }

    /**
     * Free-space threshold in megabytes checked by setData. It is public and not final, so other
     * code can change it.
     */
    public static long MIN_FREE_MEGABYTES = 2;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.continous_play_view, this);
        nameTv = (TextView) findViewById(R.id.nameTv);
        headerIcon = (RemoteIconView) findViewById(R.id.header_icon);
        //头像
        Bitmap currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gbox_icon);
        Bitmap roundBitmap = BitmapUtils.toRoundBitmap(currentBitmap);
        headerIcon.setShowRoundBitmap(true);
        headerIcon.setImageBitmap(roundBitmap);
        floorTv = (TextView) findViewById(R.id.floorTv);
        timeTv = (TextView) findViewById(R.id.timeTv);
        pauseBtn = findViewById(R.id.pauseBtn);
        playBtn = findViewById(R.id.playBtn);
        nextBtn = findViewById(R.id.playNext);
        nextDisabledBtn = findViewById(R.id.playNextDisabled);
        lastBtn = findViewById(R.id.playLast);
        lastDisabledBtn = findViewById(R.id.playLastDisabled);
        loadingLayout = findViewById(R.id.loadingLayout);

        // Only the four enabled buttons get listeners; the disabled twins have none.
        pauseBtn.setOnClickListener(pauseClickListener);
        playBtn.setOnClickListener(playClickListener);
        nextBtn.setOnClickListener(nextClickListener);
        lastBtn.setOnClickListener(prevClickListener);
    }

    public void showLoadFailed() {
        timeTv.setVisibility(VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        String loadFailedTips = getResources().getString(R.string.load_failed);
        timeTv.setText(loadFailedTips);
    }

    /**
     * Shows the spinner in place of the time label, and with no network it toasts and restores the
     * label. callBack.onPlayStart runs in both cases, so setContinusPlayCallBack must be called
     * first.
     */
    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        timeTv.setVisibility(View.GONE);
        if (!AppUtils.isNetworkAvailable(getContext())) {
            CustomToast.show(getContext(), R.string.error_tips);
            timeTv.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        callBack.onPlayStart();
    }

    void togglePlayback() {
        // A restart applies only to the last item once elapsedSeconds reaches its length in
        // seconds. For example, a duration of 15000 gives 15, so at 15 seconds the item replays
        // from the start. At 14 seconds, or on any earlier item, the player just resumes.
        if (currentIndex == playList.size() - 1
                && elapsedSeconds >= ((PlayItem) playList.get(currentIndex)).duration / 1000) {
            // last and finished
            elapsedSeconds = 0;
            PlayerManager.getInstance(getContext())
                    .play(currentIndex, ((PlayItem) playList.get(currentIndex)).soundUrl, playerListener, false);
        } else {
            PlayerManager.getInstance(getContext()).resume();
        }
    }

    /**
     * 播放下一条->currentIndex+1
     */
    final void playNext() {
        if (destroyed) {
            return;
        }
        // Advances only when another item follows. For example, with 3 items, index 1 becomes 2
        // but index 2 stays.
        if (playList.size() - 1 > currentIndex) {
            currentIndex += 1;
            elapsedSeconds = 0;
            // Posts RefreshPlayTimeRunnable on nextBtn; this method does not call the player
            // itself.
            nextBtn.post(new RefreshPlayTimeRunnable(this));
        }
    }

    /**
     * 播放上一条->currentIndex -1
     */
    final void playPrevious() {
        // Steps back only from index 1 or above; for example, 2 becomes 1 and 0 stays.
        if (currentIndex > 0) {
            currentIndex -= 1;
            elapsedSeconds = 0;
            nextBtn.post(new RefreshTimeRunnable(this));
        }
    }

    public PlayStartListener getmContinusPlayCallBack() {
        return callBack;
    }

    public void setContinusPlayCallBack(PlayStartListener playStartListener) {
        this.callBack = playStartListener;
    }

    private boolean destroyed = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        PlayerManager.getInstance(getContext()).stop();
    }

    public String getmTid() {
        return topicTid;
    }

    public void setmTid(String mTid) {
        this.topicTid = mTid;
    }

}
