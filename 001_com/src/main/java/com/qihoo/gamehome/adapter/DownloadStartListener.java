/*
 * Callback invoked when a download has started.
 */
package com.qihoo.gamehome.adapter;

public interface DownloadStartListener {
    void onDownloadStarted();
}
