/*
 * Turns package broadcasts into InstalledAppManager updates and download cleanup. Removals of
 * other apps drop them from the cache unless the removal is part of a replacement, and
 * EXTERNAL_APPLICATIONS_AVAILABLE refreshes the first listed package. For ADDED and REPLACED, this
 * app's own package only has its download entry deleted. For other packages, a fresh install is
 * added and a replacement is refreshed, and either one deletes the downloaded file when tips are
 * turned off.
 */
package com.qihoo.gamehome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.download.DownloadManager;

final class PackageChangeReceiver extends BroadcastReceiver {

    PackageChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionString = intent.getAction();
        if (!"android.intent.action.PACKAGE_ADDED".equals(actionString)
                && !"android.intent.action.PACKAGE_REPLACED".equals(actionString)) {
            if (actionString.equals("android.intent.action.PACKAGE_REMOVED")) {
                String  s = intent.getDataString();
                if(s != null){
                    // Everything after the first colon is kept, so "package:com.a.b" gives
                    // "com.a.b"; with no colon, indexOf is -1 and the whole string is kept.
                    String pkg = s.substring(s.indexOf(':') + 1);
                    if (pkg != null && !"".equals(pkg)) {
                        if (!pkg.equals(context.getPackageName())) {
                            // A removal flagged REPLACING is skipped because the same update also
                            // delivers ADDED and REPLACED broadcasts, and it is handled there.
                            if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                                InstalledAppManager.removeApp(context, pkg);
                            }
                        }
                    }
                }
            }
            else if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(actionString)) {
                String as[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                if (as != null && as.length != 0) {
                    // Only the first entry of the changed-package list is refreshed.
                    String pkg = as[0];
                    if (pkg != null && !"".equals(pkg)) {
                        InstalledAppManager.updateApp(context, pkg);
                    }
                }
            }
            return;
        }

        String  s = intent.getDataString();
        if(s != null){
            String pkg = s.substring(s.indexOf(':') + 1);
            if (pkg != null && !"".equals(pkg)) {
                if (pkg.equals(context.getPackageName())) {
                    if (DownloadManager.getItem(pkg) != null) {
                        try {
                            // Uses the context captured at construction, not the one passed to
                            // onReceive.
                            DownloadManager.deleteDownload(this.context, pkg, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // ADDED without REPLACING adds the app. ADDED with REPLACING, and REPLACED
                    // without it, return here doing nothing. Only REPLACED with REPLACING reaches
                    // updateApp below, so a normal upgrade refreshes once, on its REPLACED
                    // broadcast.
                    if (!"android.intent.action.PACKAGE_REPLACED".equals(actionString)
                            || !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        if ("android.intent.action.PACKAGE_ADDED".equals(actionString)
                                && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                            InstalledAppManager.addApp(context, pkg);
    
                            if(!InstalledAppManager.isTipAllowed(context)){  //安装成功并且不给提示
                                DownloadManager.deleteDownload(context, pkg, true);
                            }
                        }
                        return;
                    }
                    InstalledAppManager.updateApp(context, pkg);
    
                    if(!InstalledAppManager.isTipAllowed(context)){  //更新成功并且不给提示
                        DownloadManager.deleteDownload(context, pkg, true);
                    }
                }
            }
        }
    }

    final Context context;
}
