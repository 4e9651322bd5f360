/*
 * Drives one update check for an UpgradeChecker, reading and writing the checker's package-private
 * fields directly. onPreExecute shows a cancellable progress dialog, but only for a forced check.
 * runTask is called from doInBackground: it removes any existing self-download, waits, fetches and
 * parses the update response, and stores the force-upgrade marker. onResult is called from
 * onPostExecute: it notifies the listener only when the remote version is newer, shows a notice on
 * forced checks otherwise, and finally cancels the dialog.
 */
package com.qihoo.gamehome.supports.update;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.download.DownloadManager;

class CheckTaskCallback implements TaskCallback {
    
    final UpgradeChecker owner;
    
    /**
     * Written by runTask and read by onResult. It stays null when the fetch or parse throws, and
     * onResult then shows the no-network notice.
     */
    private UpgradeInfo info = null;
    
    CheckTaskCallback(UpgradeChecker owner) {
        
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        
        // checking is set equal to forced in startCheck, so silent automatic checks show no
        // dialog.
        if(owner.checking){

            owner.progressDialog = new ProgressDialog(owner.context);
            owner.progressDialog.setMessage(owner.context.getString(owner.messageResId));
            // Cancelling the dialog cancels the running check task through DialogCancelListener.
            owner.progressDialog.setOnCancelListener(new DialogCancelListener(this));
            owner.progressDialog.show();
        }
    }

    @Override
    public Void runTask(String... params) {
        
        try {
            // clear download task & apk file
            DownloadManager.deleteDownload(owner.context, owner.context.getPackageName(), true);
            
            // wait for download manager notify the delete task result
            Thread.sleep(5000);
            
            String urlPath = params[0];
            
            String resp = HttpServerAgentImpl.getInstance().getEncodedString(urlPath);

            // parseResponse returns null when the data array fails to parse. The next line then
            // throws NullPointerException, which the catch handles, leaving info null.
            info = owner.parseResponse(resp);
            
            // save force upgrade flag and new version
            UpgradeHelper.saveForceUpgrade(owner.context, info.forceUpdate,info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResult(Void result) {
        
        
        if (info != null) {
            // errno 0 is success. Any other value, including -1 from an unparsable response, leads
            // to the up-to-date notice on forced checks.
            if (info.errno == 0) {
                try {
                	// compare version, match condition must be: remote > local
                    PackageInfo packageInfo = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0);
                    // Example: remote 120 against installed 118 notifies the listener. Equal
                    // versions do nothing, even on a forced check.
                    if (info.versionCode > packageInfo.versionCode) {
                        owner.notifyListener(info);
                    }
                } catch (Exception e) {
                }
            } else {
                if (owner.forced) {
                    String title = owner.context.getString(R.string.upgrade_update_notify);
                    String msg = owner.context.getString(R.string.upgrade_is_lastest);
                    UpgradeHelper.showNotice(owner.context,
                            android.R.drawable.ic_dialog_info, title, msg,
                	        owner.context.getResources().getString(R.string.Ok));
                }
            }
        } else {
            if (owner.forced) {
                String title = owner.context.getString(R.string.upgrade_update_notify);
                String msg = owner.context.getString(R.string.error_no_network);
                UpgradeHelper.showNotice(owner.context,android.R.drawable.ic_dialog_info, title, msg,
                	owner.context.getResources().getString(R.string.Ok));
            }
        }
        
        try {
            // Runs on every path, so a dialog from onPreExecute is closed whatever the outcome. An
            // IllegalArgumentException from cancel is swallowed.
            if (owner.progressDialog != null) {
                owner.progressDialog.cancel();
            }
        } catch (IllegalArgumentException e) {
            
        }
    }
}
