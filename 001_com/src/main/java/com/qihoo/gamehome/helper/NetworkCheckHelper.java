/*
 * Checks whether a download can proceed. The outcome is a map holding an error code under
 * map_key_errorcode and an optional ConfirmDialog under map_key_dialog.
 */
package com.qihoo.gamehome.helper;

import android.content.Context;
import android.widget.CompoundButton;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.prefs.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class NetworkCheckHelper {
    public static Map checkDownloadNetwork(Context context) {
        Map map = new HashMap();
        int errorCode = 0;
        ConfirmDialog dialog = null;
        // -1 means no network is available; otherwise the code stays 0.
        if (!AppUtils.isNetworkAvailable(context))
            errorCode = -1;
        else {
            if (!AppUtils.isWifiConnected(context)) {
                // The dialog is built only on a non-Wi-Fi connection with the alert setting
                // enabled, and it is not shown here. In every other case the map holds null for
                // it.
                if (AppSettings.isNotWifiAlertEnabled(context)) {
                    dialog = new ConfirmDialog(context);
                    dialog.setMessage(context.getString(R.string.setting_not_wifi_alert),context.getString(R.string.download_hint_content));
                    dialog.setCheckBoxText(context.getString(R.string.download_hint_checkbox), (CompoundButton.OnCheckedChangeListener) null);
                    dialog.setLeftButton(context.getString(R.string.about_dialog_cancel), (ButtonCallback) null);
                }
            }
        }
        map.put("map_key_errorcode", errorCode);
        map.put("map_key_dialog", dialog);

        return map;
    }
}
