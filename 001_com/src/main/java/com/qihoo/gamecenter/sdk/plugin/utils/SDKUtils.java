package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.wj;
import com.qihoo.gamecenter.sdk.plugin.wx;

import org.apache.http.HttpResponse;

public class SDKUtils {

    public static String getCookie() {
        return wj.b();
    }

    public static void saveCookie(HttpResponse httpResponse) {
        wj.a(httpResponse);
    }

    public static String getUserName(Context context, String serviceType, String host, String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            pwd = wx.d(context, pwd);
        }
        return wx.a(context, serviceType, host, pwd, null, false);
    }
}
