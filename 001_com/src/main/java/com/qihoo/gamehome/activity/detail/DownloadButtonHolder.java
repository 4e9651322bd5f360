/*
 * Drives the download button on the detail screen from download events for one app. The
 * constructor binds the views and formats the app size. It wires the click listener only for
 * primary or secondary detail types and hides the parent for any other type. It also registers
 * with DownloadManager; unregisterListener must undo that. Each updateState maps the app status to
 * the front card (download, update or open) or the back card (progress). When download info is
 * present, it also refreshes the left pause/start button and the progress bars. isPausable reports
 * what the last left-button update decided.
 */
package com.qihoo.gamehome.activity.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.detail.AppDetail;
import com.qihoo.gamehome.ui.animation.CardFlipper;
import com.qihoo.gamehome.utils.AppState;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.DeviceInfo;

import java.util.Locale;

public class DownloadButtonHolder {
    private View downloadButton = null;
    private View progressLayout = null;
    /**
     * Flips between downloadButton as the front card and progressLayout as the back card.
     */
    private CardFlipper progressController = null;
    private DownloadListener downloadListener = new DownloadStateListener(this);
    /**
     * Written by updateLeftButton: false while downloading or installing, true for every other
     * state that reaches it. It stays false until the first update that carries download info.
     */
    private boolean pausable = false;

    private ImageView statusIcon;
    private TextView statusText;
    private TextView progressText;
    private ProgressBar progressBar;
    private ProgressBar progressBarLegacy;
    private View actionButton;
    private ImageView leftButton;
    private View cancelButton;
    /**
     * The app's package name; DownloadStateListener compares each download key with it.
     */
    String appId;
    private App app;
    /**
     * Formatted once in the constructor, so later size changes are not shown.
     */
    private String sizeText;

    private Context context;

    public DownloadButtonHolder(View parent, Context context, App app, int typeMask, View.OnClickListener listener) {
        this.context = context;
        downloadButton = parent.findViewById(R.id.downLoadButton);
        progressLayout = parent.findViewById(R.id.ProgressBarFullLayout);
        progressController = new CardFlipper(downloadButton, progressLayout);
        statusIcon = (ImageView) parent.findViewById(R.id.imgDownload);
        statusText = (TextView) parent.findViewById(R.id.txtDownload);
        progressText = (TextView) parent.findViewById(R.id.ProgressTextView);
        progressBar = (ProgressBar) parent.findViewById(R.id.ProgressBar);
        progressBarLegacy = (ProgressBar) parent.findViewById(R.id.ProgressBar2);
        // API 11+ swaps the drawable of a single bar; older versions switch between two bars
        if (DeviceInfo.sdkVersion >= 11) {
            progressBarLegacy.setVisibility(View.GONE);
        } else {
            // Below API 11 both bars start hidden; updateProgressViews then shows one of them
            // according to the state.
            progressBar.setVisibility(View.GONE);
            progressBarLegacy.setVisibility(View.GONE);
        }
        actionButton = parent.findViewById(R.id.actionButton);
        leftButton = (ImageView) actionButton.findViewById(R.id.left_button);
        cancelButton = parent.findViewById(R.id.cancelButton);
        appId = app.getPackageName();
        sizeText = formatSize(app.getSize());
        this.app = app;
        // The progress card stays hidden until a state calls for the back card.
        progressLayout.setVisibility(View.GONE);
        // Any other type hides the whole parent, but the download listener below is still
        // registered.
        if (typeMask == AppDetail.TYPE_SECONDARY || typeMask == AppDetail.TYPE_PRIMARY) {
            downloadButton.setOnClickListener(listener);
            actionButton.setOnClickListener(listener);
            cancelButton.setOnClickListener(listener);
        } else {
            parent.setVisibility(View.GONE);
        }
        // Pair this with unregisterListener when the screen goes away.
        DownloadManager.addListener(downloadListener);
    }

    public void unregisterListener() {
        DownloadManager.removeListener(downloadListener);
    }

    /**
     * downloadInfo may be null. In that case only the card and button are set, and the progress
     * views keep their last values.
     */
    public void updateState(DownloadInfo downloadInfo) {
        final AppState state = AppUtils.getAppStatus(context, downloadInfo, app, appId);
        switch (state) {
            case DOWNLOAD:
                progressController.showFront();
                downloadButton.setEnabled(true);
                statusText.setText(context.getString(R.string.startDownload_text) + "(" + sizeText + ")");
                statusText.setTextColor(Color.WHITE);
                statusIcon.setImageResource(R.drawable.icon_download);
                break;
            // In-progress states show the progress card and leave the button text as it was.
            case DOWNLOADING:
            case PENDING:
            case ERROR:
            case PAUSED:
            case PAUSING:
                progressController.showBack();
                break;
            case UPDATE:
            case MEARGEUPDATE:
                progressController.showFront();
                downloadButton.setEnabled(true);
                statusText.setText(context.getString(R.string.update_text) + "(" + sizeText + ")");
                statusText.setTextColor(Color.WHITE);
                statusIcon.setImageResource(R.drawable.icon_update);
                break;
            case INSTALL:
            case INSTALLING:
            case OPEN:
                progressController.showFront();
                downloadButton.setEnabled(true);
                statusText.setTextColor(Color.WHITE);
                statusText.setText(R.string.open_text);
                statusIcon.setImageResource(R.drawable.icon_open);
                break;
            // States not listed hide the button, and none of the branches above sets its
            // visibility back.
            default:
                downloadButton.setVisibility(View.GONE);
                break;
        }
        if (downloadInfo != null) {
            refreshState(state, downloadInfo.getCurrentBytes(), downloadInfo.getTotalBytes());
        }
    }

    /**
     * Converts to megabytes with two decimals in the default locale. For example, 5,242,880 bytes
     * gives "5.00M". Zero or a negative size gives "0". Some locales print a comma as the decimal
     * separator.
     */
    private String formatSize(long sizeInBytes) {
        return sizeInBytes > 0 ? String.format(Locale.getDefault(), "%.2fM", (float) sizeInBytes / (1024f * 1024f)) : "0";
    }

    /**
     * Spins the icon indefinitely around its centre at one linear turn per second.
     */
    private void startPendingAnimation(ImageView statusImg) {
        statusImg.setBackgroundResource(R.drawable.sw_pending);
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        statusImg.setAnimation(animation);
    }

    /**
     * Resets the button to visible, unanimated and pausable, then picks the icon. Downloading or
     * installing gets pause and is not pausable. Pending or pausing gets the spinner, error gets
     * the error icon, and any other state gets start. Any throwable is printed, and the remaining
     * steps are skipped.
     */
    private void updateLeftButton(AppState appState) {
        try {
            pausable = true;
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setAnimation(null);
            if (appState == AppState.DOWNLOADING || appState == AppState.INSTALLING) {
                pausable = false;
                leftButton.setBackgroundResource(R.drawable.sw_pause);
            } else if (appState == AppState.PENDING || appState == AppState.PAUSING) {
                startPendingAnimation(leftButton);
            } else if (appState == AppState.ERROR) {
                leftButton.setBackgroundResource(R.drawable.sw_error);
            } else {
                leftButton.setBackgroundResource(R.drawable.sw_start);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * The left button is updated before the progress views, so pausable is current by the time the
     * progress bars change.
     */
    private void refreshState(AppState appState, long current, long total) {
        updateLeftButton(appState);
        updateProgressViews(appState, current, total);
    }

    @SuppressWarnings("deprecation")
    private void updateProgressViews(AppState appState, long current, long total) {
        if (DeviceInfo.sdkVersion >= 11) {
            if (appState == AppState.DOWNLOADING || appState == AppState.INSTALLING) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_loading));
            } else if (appState == AppState.ERROR) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pausing));
            } else if (appState == AppState.PAUSED) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pausing));
            }
            if (total > 0) {
                // current is a long, so current * 100 cannot overflow before the division. For
                // example, 3,145,728 of 12,582,912 bytes gives 25%.
                int diskid = (int) ((current * 100) / total);
                progressBar.setProgress(diskid);
                progressText.setText(diskid + "%");
            } else {
                progressBar.setProgress(0);
                progressText.setText("");
            }
        } else {
            if (appState == AppState.DOWNLOADING || appState == AppState.INSTALLING) {
                progressBar.setVisibility(View.VISIBLE);
                progressBarLegacy.setVisibility(View.GONE);
            } else if (appState == AppState.ERROR) {
                progressBar.setVisibility(View.GONE);
                progressBarLegacy.setVisibility(View.VISIBLE);
            } else if (appState == AppState.PAUSED) {
                progressBar.setVisibility(View.GONE);
                progressBarLegacy.setVisibility(View.VISIBLE);
            }
            if (total > 0) {
                int diskid = (int) ((current * 100) / total);
                progressBar.setProgress(diskid);
                progressBarLegacy.setProgress(diskid);
                progressText.setText(diskid + "%");
            } else {
                progressBar.setProgress(0);
                progressBarLegacy.setProgress(0);
                progressText.setText("");
            }
        }
    }

    /**
     * Reflects only the last updateLeftButton call, which runs only for updates that carry
     * download info.
     */
    public boolean isPausable() {
        return pausable;
    }
}
