/*
 * Stores and evaluates a force-upgrade marker in the gamehome_share_preference file, and shows the
 * upgrade and notice dialogs. The marker is a boolean plus the version that requires it.
 * needForceUpgrade reports true only while that version exceeds the installed one, and clears the
 * marker once it does not. showUpgradeDialog wires the update-now and later buttons to their
 * listeners.
 */
package com.qihoo.gamehome.supports.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.ConfirmDialog;

public class UpgradeHelper {
	
    public static boolean needForceUpgrade(Context context){
        
        boolean ret = false;
        
        SharedPreferences prefs = context.getSharedPreferences("gamehome_share_preference", Context.MODE_PRIVATE);
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        //检查是否强行升级
        if(pkgInfo != null){
            int version = pkgInfo.versionCode;
            // Defaults to the installed version, so a stored flag without a version never forces
            // an upgrade.
            int versionCode = prefs.getInt("force_upgrade_versioncode",version);
            
            final boolean flag = prefs.getBoolean("flag_force_upgrade", false);
            if(flag){
                // Example: stored 120 with installed 118 keeps forcing. Once 120 is installed, the
                // flag resets to false with version 120.
                if(versionCode > version){
                    
                    ret = true;
                } else {
                    
                    saveForceUpgrade(context, false, version);
                }
            }
        }
        return ret;
    }
    
    public static void saveForceUpgrade(Context context, boolean flag, int versionCode) {
        
        final SharedPreferences prefs = context.getSharedPreferences("gamehome_share_preference", Context.MODE_PRIVATE);
        // Both keys are written synchronously, each with its own commit.
        prefs.edit().putBoolean("flag_force_upgrade", flag).commit();
        prefs.edit().putInt("force_upgrade_versioncode", versionCode).commit();
    }
    
    public static void showUpgradeDialog(final Context context, final UpgradeInfo info, int theme, boolean autoCheck, UpdateCallback callback) {
        
        final boolean upgradeNow = autoCheck;
        final boolean forceUpdate = info.forceUpdate;

        ConfirmDialog builder = new ConfirmDialog(context, 0, theme);
        // info.toString formats the version name into a resource string and appends the release
        // notes.
        builder.setMessage(context.getString(R.string.upgrade_update_notify), info.toString());
        builder.setRightButton(context.getString(R.string.update_immediately), 
                new UpdateClickListener(info, context, forceUpdate, upgradeNow));
        builder.setLeftButton(context.getString(R.string.update_later), 
                new UpdateCheckListener(forceUpdate, upgradeNow, callback, context));
        
        // The dialog becomes non-cancelable only when both forceUpdate and autoCheck are true.
        if (forceUpdate && upgradeNow) {
            builder.setCancelable(false);
        }
        builder.show();
    }

    public static void showNotice(final Context context, int icon, String title, String msg, String ok) {
    	ConfirmDialog builder = new ConfirmDialog(context);
    	builder.setMessage(context.getString(R.string.upgrade_update_notify), msg);
    	builder.show();
    }
}
