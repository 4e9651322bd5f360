package com.qihoo.gamehome.model.detail;

/**
 * An apk offered by a recommendation: enough to start its download.
 */
public class ApkInfo {
    public String appId;
    public String packageName;
    public String name;
    public int    versionCode;
    public String versionName;
    public String downloadUrl;
    public String iconUrl;
    public long   size;
}
