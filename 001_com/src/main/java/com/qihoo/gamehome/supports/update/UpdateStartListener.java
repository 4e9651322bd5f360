/*
 * Confirm-button handler that starts an app download. It reads the dialog's checkbox, shows a
 * start toast, submits the download through DownloadManager and, for a non-forced immediate
 * upgrade, records the time in seconds under flag_update_time. Every setting and call goes through
 * the owning UpdateClickListener's context.
 */
package com.qihoo.gamehome.supports.update;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.prefs.AppSettings;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

class UpdateStartListener implements ButtonCallback {

  final ConfirmDialog dialog;
  final App app;
  final UpdateClickListener owner;

  UpdateStartListener(UpdateClickListener updateclicklistener,
                      ConfirmDialog confirmdialog, App app1)
  {
    this.owner = updateclicklistener;
    this.dialog = confirmdialog;
    this.app = app1;
  }

  @Override
  public void onClick(View view)
  {
    // A selected checkbox turns off the non-Wi-Fi alert setting before the download starts. An
    // unselected one leaves the setting as it was.
    if(dialog.getCheckBox().isSelected()){
      AppSettings.setNotWifiAlertEnabled(this.owner.context, false);
    }
    CustomToast.show(this.owner.context, R.string.update_tips_begin, 5000L);
    DownloadManager.submitDownload(this.owner.context, app, false, true);
    // Writes the same seconds-based key as UpdateCheckListener. It is skipped when
    // owner.forceUpdate is set or owner.upgradeNow is false.
    if(!this.owner.forceUpdate && this.owner.upgradeNow){
      HomePrefs.putPreference(this.owner.context, "flag_update_time", Long.valueOf(System.currentTimeMillis() / 1000L));
    }
  }
}
