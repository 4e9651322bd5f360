/*
 * Holds the settings for one network type as filled in by NetUseConfigHelper.loadConfig. Of the
 * five fields only showImage can be read back through a getter; toString prints all five.
 */
package com.qihoo.gamehome.appinfo.netconfig;

public class NetUseConfig {
    /** 当前网络类型 */
    private int netType;
    /** 是否显示图片 */
    private boolean showImage;
    /** 是否允许开启下载 */
    private boolean allowDownload;
    /** 是否已确认 */
    private boolean confirmed;
    /** 下载提醒的大小上限 */
    private long downloadNotifyUpperSize;


    /**
     * Stored only so it appears in toString.
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * The value is a byte count; loadConfig defaults it to 5,242,880.
     */
    public void setDownloadNotifyUpperSize(long downloadNotifyUpperSize) {
        this.downloadNotifyUpperSize = downloadNotifyUpperSize;
    }

    @Override
    public String toString() {
        return "NetUseConfig [netType=" + netType + ", isShowImage=" + showImage + ", isAllowDownload=" + allowDownload
                + ", isConfirmed=" + confirmed + ", downloadNotifyUpperSize=" + downloadNotifyUpperSize + "]";
    }
}
