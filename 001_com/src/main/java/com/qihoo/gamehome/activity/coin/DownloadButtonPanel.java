/*
 * Drives the bottom action area of the coin information screen in one of two layouts. The first
 * constructor only shows a single labelled button wired to the caller's listener. The second binds
 * one app's download button, a CardFlipper between that button and a progress layout, the progress
 * bars and the action buttons. It also registers a DownloadButtonCallback with DownloadManager, so
 * download events for the app's package name reach updateState until unregister or release is
 * called. updateState maps the app's AppState either to the front button's icon and text or to the
 * progress side, then refreshes the left icon and the percentage.
 */
package com.qihoo.gamehome.activity.coin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.ui.animation.CardFlipper;
import com.qihoo.gamehome.utils.AppState;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.DeviceInfo;

import java.util.Locale;

public class DownloadButtonPanel {

    private Context context;
    private Button functionButton;
    private View bottomLayout;

    private int mode = 2;

    private View downloadButton = null;
    private View progressLayout = null;
    private CardFlipper progressHelper = null;

    /**
     * This holds the package name of the bound app. DownloadButtonCallback compares download keys
     * against it, and release sets it to null so later events no longer match.
     */
    String taskId;
    /**
     * The panel keeps a single listener instance, so removeListener in unregister removes the same
     * object that addListener registered.
     */
    private DownloadListener downloadListener = new DownloadButtonCallback(
            this);
    private ImageView downloadIcon;
    private TextView downloadText;
    private TextView progressText;
    private ProgressBar progressBar;
    private ProgressBar progressBarSmall;
    private View actionButton;
    private ImageView leftButton;
    private View cancelButton;
    private App app;
    private String sizeText;
    private boolean downloading;

    public DownloadButtonPanel(View parent, Context context, View.OnClickListener callback,
                               String start) {
        mode = 1;
        this.context = context;

        functionButton = (Button) parent.findViewById(R.id.CIA_FunctionBtn);
        if (functionButton != null) {
            functionButton.setVisibility(View.VISIBLE);
            functionButton.setTextColor(0xFE010101);
            functionButton.setText(start);
        }
        bottomLayout = parent.findViewById(R.id.bottomLayout);
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }

        functionButton.setOnClickListener(callback);
    }

    public DownloadButtonPanel(View parent, Context context, App app, View.OnClickListener callback) {
        mode = 2;
        downloading = false;
        this.context = context;

        functionButton = (Button) parent.findViewById(R.id.CIA_FunctionBtn);
        if (functionButton != null)
            functionButton.setVisibility(View.INVISIBLE);
        bottomLayout = parent.findViewById(R.id.bottomLayout);
        if (bottomLayout != null)
            bottomLayout.setVisibility(View.VISIBLE);

        downloadButton = parent.findViewById(R.id.downLoadButton);
        if (downloadButton != null)
            downloadButton.setVisibility(View.VISIBLE);

        progressLayout = parent.findViewById(R.id.ProgressBarFullLayout);
        progressHelper = new CardFlipper(downloadButton, progressLayout);

        downloadIcon = (ImageView) parent.findViewById(R.id.imgDownload);
        downloadText = (TextView) parent.findViewById(R.id.txtDownload);
        progressText = (TextView) parent.findViewById(R.id.ProgressTextView);
        progressBar = (ProgressBar) parent.findViewById(R.id.ProgressBar);
        progressBarSmall = (ProgressBar) parent
                .findViewById(R.id.ProgressBar2);
        // On SDK 11 and above the large bar is used and the small one is hidden. Below 11 both
        // start hidden, and updateProgressBar shows one of them per state.
        if (DeviceInfo.sdkVersion >= 11) {
            progressBarSmall.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressBarSmall.setVisibility(View.GONE);
        }

        actionButton = parent.findViewById(R.id.actionButton);
        leftButton = (ImageView) actionButton.findViewById(R.id.left_button);
        cancelButton = parent.findViewById(R.id.cancelButton);

        // The package name serves as the download task key.
        taskId = app.getPackageName();
        sizeText = formatSize(app.getSize());
        this.app = app;

        // The panel starts on the download button side; updateState flips to the progress layout
        // for active download states.
        progressLayout.setVisibility(View.GONE);

        downloadButton.setOnClickListener(callback);
        actionButton.setOnClickListener(callback);
        cancelButton.setOnClickListener(callback);

        // From here on, download events reach updateState, so release or unregister must be called
        // when the screen goes away.
        DownloadManager.addListener(downloadListener);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Unregistering comes first so that no further event reaches updateState while the views
        // below are being dropped.
        unregister();
        context = null;
        taskId = null;
        downloadIcon = null;
        downloadText = null;
        progressText = null;
        progressBar = null;
        progressBarSmall = null;
        actionButton = null;
        leftButton = null;
        cancelButton = null;
        app = null;
        sizeText = null;
        downloading = false;

        functionButton = null;
        bottomLayout = null;
        downloadButton = null;
        progressLayout = null;
        progressHelper = null;
    }

    public void unregister() {
        DownloadManager.removeListener(downloadListener);
    }

    /**
     * 更新按钮状态
     */
    public void updateState(DownloadInfo item) {
        // item may be null, in which case only the button side is updated and the progress step at
        // the end is skipped.
        AppState state = AppUtils.getAppStatus(context, item, app, taskId);

        switch (state) {
            case OPEN:
            case INSTALL:
            case INSTALLING:
                // Installed and installing apps show the open label and icon on the front face.
                progressHelper.showFront();
                downloadButton.setEnabled(true);
                downloadText.setTextColor(0xffffffff);
                downloadText.setText(R.string.coin_open_game);
                downloadIcon.setImageResource(R.drawable.icon_open);
                break;

            case DOWNLOAD:
                progressHelper.showFront();
                downloadButton.setEnabled(true);
                downloadText.setText(context.getString(R.string.coin_down_game));
                downloadText.setTextColor(0xffffffff);
                downloadIcon.setImageResource(R.drawable.icon_download);
                break;

            case MEARGEUPDATE:
            case UPDATE:
                progressHelper.showFront();
                downloadButton.setEnabled(true);
                downloadText.setText(context.getString(R.string.coin_update_game));
                downloadText.setTextColor(0xffffffff);
                downloadIcon.setImageResource(R.drawable.icon_update);
                break;

            case DOWNLOADING:
            case PAUSING:
            case PENDING:
            case PAUSED:
            case ERROR:
                // Active, paused, queued and failed downloads flip to the progress side, whose
                // icon and bar updateProgressState sets below.
                progressHelper.showBack();
                break;

            default:
                // Any other state hides the download button entirely.
                downloadButton.setVisibility(View.GONE);
                break;
        }
        if (item != null)
            updateProgressState(state, item.getCurrentBytes(),
                    item.getTotalBytes());
    }

    private String formatSize(long i) {
        // Converts bytes to megabytes with two decimals in the default locale, e.g. 1572864 bytes
        // gives 1.50M, with the decimal separator following the locale. A size of zero or less
        // gives 0.
        return i > 0 ? String.format(Locale.getDefault(), "%.2fM",
                (float) i / (1024 * 1024)) : "0";
    }

    private void startRotation(ImageView view) {
        view.setBackgroundResource(R.drawable.sw_pending);
        // The view spins around its centre once per second. A repeat count of -1 keeps it going
        // until the animation is cleared, which updateIcon does on the next update.
        RotateAnimation p = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        p.setRepeatCount(-1);
        p.setDuration(1000);
        p.setInterpolator(new LinearInterpolator());
        view.setAnimation(p);
    }

    private void updateIcon(AppState state) {
        try {
            // downloading stays true for every state except DOWNLOADING and INSTALLING, which set
            // it back to false and show the pause icon.
            downloading = true;
            leftButton.setVisibility(View.VISIBLE);
            // Clears any spinner left from a PENDING or PAUSING state before a new background is
            // chosen.
            leftButton.setAnimation(null);
            if (state == AppState.DOWNLOADING
                    || state == AppState.INSTALLING) {
                downloading = false;
                leftButton.setBackgroundResource(R.drawable.sw_pause);
            } else if (state == AppState.PENDING || state == AppState.PAUSING) {
                startRotation(leftButton);
            } else if (state == AppState.ERROR) {
                leftButton.setBackgroundResource(R.drawable.sw_error);
            } else {
                leftButton.setBackgroundResource(R.drawable.sw_start);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void updateProgressState(AppState state, long now, long file) {
        updateIcon(state);
        updateProgressBar(state, now, file);
    }

    private void updateProgressBar(AppState state, long now, long file) {
        if (DeviceInfo.sdkVersion >= 11) {
            if (state == AppState.DOWNLOADING
                    || state == AppState.INSTALLING) {
                // States not named here, such as PENDING and PAUSING, keep whichever drawable was
                // set last.
                progressBar.setProgressDrawable(context.getResources()
                        .getDrawable(R.drawable.progress_loading));
            } else if (state == AppState.ERROR) {
                progressBar.setProgressDrawable(context.getResources()
                        .getDrawable(R.drawable.progress_pausing));
            } else if (state == AppState.PAUSED) {
                progressBar.setProgressDrawable(context.getResources()
                        .getDrawable(R.drawable.progress_pausing));
            }

            if (file > 0) {
                // Multiplying before dividing, in long, keeps precision. For example, 5242880 of
                // 20971520 bytes gives 524288000 / 20971520 = 25, shown as 25%.
                int progress100 = (int) (now * 100 / file);
                progressBar.setProgress(progress100);
                progressText.setText(progress100 + "%");
            } else {
                // An unknown total (0 or less) shows an empty bar and no percentage instead of
                // dividing by zero.
                progressBar.setProgress(0);
                progressText.setText("");
            }
        } else {
            // Below SDK 11 the state picks which bar is visible instead of swapping drawables.
            if (state == AppState.DOWNLOADING
                    || state == AppState.INSTALLING) {
                progressBar.setVisibility(View.VISIBLE);
                progressBarSmall.setVisibility(View.GONE);
            } else if (state == AppState.ERROR) {
                progressBar.setVisibility(View.GONE);
                progressBarSmall.setVisibility(View.VISIBLE);
            } else if (state == AppState.PAUSED) {
                progressBar.setVisibility(View.GONE);
                progressBarSmall.setVisibility(View.VISIBLE);
            }

            if (file > 0) {
                int progress100 = (int) (now * 100 / file);
                progressBar.setProgress(progress100);
                progressBarSmall.setProgress(progress100);
                progressText.setText(progress100 + "%");
            } else {
                progressBar.setProgress(0);
                progressBarSmall.setProgress(0);
                progressText.setText("");
            }
        }
    }

    public boolean isDownloading() {
        // Reflects the last updateIcon call; it is false before any update and after release.
        return downloading;
    }

}
