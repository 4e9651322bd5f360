package com.qihoo.gamehome.supports.sound;

/**
 * Told on the main thread how a SoundDownloader transfer ended.
 */
public interface DownloadListener {
    void onSuccess();

    void onFailure();
}
