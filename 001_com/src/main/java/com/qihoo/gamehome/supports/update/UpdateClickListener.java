/*
 * Handles the update-now button of the upgrade dialog by queuing a download of the new client
 * build. It checks free space against the reported size, then builds an App record for this
 * package from the UpgradeInfo. It next asks NetworkCheckHelper whether downloading is possible,
 * and either defers to its confirm dialog or submits the download right away.
 */
package com.qihoo.gamehome.supports.update;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.helper.NetworkCheckHelper;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.util.Map;

final class UpdateClickListener implements ButtonCallback {
    
    final UpgradeInfo info;
    final Context context;
    final boolean forceUpdate;
    /**
     * Receives the dialog's autoCheck value. Together with forceUpdate, it decides whether the
     * check time is recorded.
     */
    final boolean upgradeNow;

    UpdateClickListener(UpgradeInfo info, Context context, boolean forceUpdate, boolean upgradeNow) {
        
        this.info = info;
        this.context = context;
        this.forceUpdate = forceUpdate;
        this.upgradeNow = upgradeNow;
    }

    @Override
    public void onClick(View v) {

        // judge whether there is space for download
        boolean notEnable = AppUtils.exceedsAvailableSpace(context, info.size);
        // info.size defaults to 30,000,000 bytes in parseResponse when the server omits size_n.
        if (notEnable) {

            CustomToast.show(context, R.string.text_no_space_error, 3000L);
        } else {

            App app = new App();
            app.setTitle(context.getString(R.string.app_name));
            app.setPackageName(context.getPackageName());
            app.setDownloadUrl(info.url);
            app.setDescription("");
            app.setSize(info.size);
            app.setVersionCode(info.versionCode);
            app.setVersionName(info.versionName);
            app.setId("YOUR_APP_ID");

            Map ret = NetworkCheckHelper.checkDownloadNetwork(context);
            // The map must hold an Integer under this key. A value of -1 stops here with a
            // no-network toast.
            int flag = (Integer) ret.get("map_key_errorcode");
            if (flag == -1) {

                CustomToast.show(context, R.string.error_no_network,
                        5000L);
                return;
            }

            final ConfirmDialog dialog = (ConfirmDialog) ret.get("map_key_dialog");
            // When the helper returns a dialog, UpdateStartListener starts the download on
            // confirm, and this path records no check time.
            if (dialog != null) {

                dialog.setRightButton(context.getString(R.string.Ok),
                        new UpdateStartListener(this, dialog, app));
                dialog.show();
            } else {

                // post note of start download
                CustomToast.show(context, R.string.update_tips_begin,
                        5000L);
                DownloadManager.submitDownload(context, app, false, true);

                // Only non-forced flows that came from an automatic check store the time, in
                // seconds. UpgradeChecker.check compares it against the three-day interval.
                if (!forceUpdate && upgradeNow) {
                    // last check time
                    long time = System.currentTimeMillis() / 1000;
                    HomePrefs.putPreference(context, "flag_update_time", time);
                }
            }
        }
    }
}
