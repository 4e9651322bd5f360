/*
 * Opens the system screens to install or uninstall an app through intents, using one shared
 * instance that is created on first use. installApk first broadcasts the package name being
 * installed, then opens the installer on the file path from the bundle. uninstallApp opens the
 * delete screen for a package. Both catch any exception and drop it, so callers get no result or
 * error back.
 */
package com.qihoo.gamehome.analytics.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppInstaller { 
    
    private static AppInstaller instance;
    
    private static Lock instanceLock = new ReentrantLock();
    
    public static AppInstaller getInstance() {
        if (instance == null) {
            try {
                instanceLock.lock();
                // Checks again inside the lock because another thread may have created the
                // instance while this one waited.
                if(instance == null) {
                    instance = new AppInstaller();
                } 
            } finally {
                instanceLock.unlock();
            }
        } 
        return instance;     
    }
    
    private AppInstaller() {
    }
    
    public void installApk(Context context, Bundle bundle) {
        final String filePath = bundle.getString("installPath");
        try {
            //发送广播说明正在安装的应用
            Intent installingIntent = new Intent("msg_new_installing");
            // Receivers get the package name under the extra key "chenged_package".
            installingIntent.putExtra("chenged_package", bundle.getString("package"));
            context.sendBroadcast(installingIntent);
            //开始安装应用
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // activity, such as the application context.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
    
    /** 卸载应用 */
    public void uninstallApp(Context context, String packageName) {
        try {
            // Builds a "package:<name>" URI, which ACTION_DELETE uses to pick the app to remove.
            Uri uri = Uri.fromParts("package", packageName, null);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
