/*
 * Decides whether images should be shown on the current network. Two network types always allow
 * them; for any other type, loadConfig builds a NetUseConfig from a private SharedPreferences file
 * and its showImage flag decides.
 */
package com.qihoo.gamehome.appinfo.netconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamehome.c.http.network.NetworkType;
import com.qihoo.gamehome.c.http.network.NetworkTypeDetector;

public class NetUseConfigHelper {


    /**
     * 读取某网络类型时对应的配置
     * 
     * @param context
     *            环境
     * @param netType
     *            网络类型
     * @return 网络类型配置
     */
    public static NetUseConfig loadConfig(final Context context, int netType) {

        // The keys read from this one file do not include netType, so every network type gets the
        // same stored values.
        final SharedPreferences sp = context.getSharedPreferences("NetUseConfigSetting3", Context.MODE_PRIVATE);

        final NetUseConfig config = new NetUseConfig();
        config.setNetType(netType);

        final boolean isShowImage = sp.getBoolean("isShowImage", true);

        config.setShowImage(isShowImage);

        // Fixed to true whatever is stored.
        config.setAllowDownload(true);

        final boolean isConfirmed = sp.getBoolean("isConfirmed", false);

        config.setConfirmed(isConfirmed);

        // 5 * 1024 * 1024 = 5,242,880 bytes, used when the key is absent.
        final long defaultDownloadNotify = 5 * 1024 * 1024;
        long downloadNotifyUpperSize = sp.getLong("downloadNotifyUpperSize", defaultDownloadNotify); // 缺省 5MB

        config.setDownloadNotifyUpperSize(downloadNotifyUpperSize);

        return config;
    }

    /**
     * 当前网络状态下是否显示图片
     * 
     * @param context
     *            环境
     * @return true 显示 false 不显示
     */

    public static boolean shouldShowImage(final Context context) {

        final NetworkType netType = NetworkTypeDetector.getInstance().getNetworkType();

        // Types 1 and -1 return true without reading preferences.
        if (netType.getType() == 1 || netType.getType() == -1) {
            return true;// 这两种网络类型下总是显示
        }

        else {
            final NetUseConfig config = loadConfig(context, netType.getType());
            return config.isShowImage();
        }

    }
}
