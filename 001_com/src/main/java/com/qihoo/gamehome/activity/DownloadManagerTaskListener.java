/*
 * On each download change, refreshes the changed row, submits a download the screen left pending
 * once its entry is usable, toasts client or server errors and refreshes the update-all state. The
 * activity is held weakly, and each step checks that it is still there.
 */
package com.qihoo.gamehome.activity;

import android.text.TextUtils;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.lang.ref.WeakReference;

class DownloadManagerTaskListener implements DownloadListener {

    /**
     * Weak, so a registered listener does not keep the activity alive; get() returns null after it
     * is collected.
     */
    private WeakReference activityRef;

    public DownloadManagerTaskListener(DownloadManagerActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onItemChanged(DownloadInfo info, boolean itemAdded) {
        DownloadManagerActivity activity = (DownloadManagerActivity)activityRef.get();
        if (activity != null && activity.adapter != null) {
            // Only App items give the package name that the adapter uses to find the row.
            if (info != null && info.item != null && info.item instanceof App) {
                App app = (App)info.item;
                activity.adapter.updateDownloadState(app.getPackageName(), info);
            }
        }
        if (activity != null && !TextUtils.isEmpty(activity.pendingPackageName)) {
            DownloadInfo item = DownloadManager.getItem(activity.pendingPackageName);
            // Submits only if the entry exists, has no warning status and its status is not 196;
            // otherwise the name stays pending for a later change.
            if (item != null && !DownloadStatus.isWarningCode(item.getStatus())
                    && 196 != item.getStatus()) {
                DownloadManager.submitDownload(activity, item.item, false, false);
                // Clearing the name stops a second submit.
                activity.pendingPackageName = "";
            }
        }
        if (info != null && activity != null) {
            int errorCode = info.getStatus();
            if (DownloadStatus.isClientOrServerError(errorCode)) {
                String errorMsg = AppUtils.getDownloadErrorText(activity.getResources(), errorCode);
                CustomToast.show(activity, errorMsg, 3000L);
            }
        }
        if (activity != null) {
            activity.adapter.refreshUpdateAllState();
        }
    }

    @Override
    public void onStatusChanged() {
        DownloadManagerActivity activity = (DownloadManagerActivity)activityRef.get();
        if (activity != null) {
        }
    }

}
