package com.qihoo.gamehome.ui.recorder;

/**
 * Listener for recording events.
 */
public interface RecordCallback {

    /**
     * Called when a recording is complete.
     */
    void onRecordComplete(String localPath, String remoteUri, long durationSecs);

    /**
     * Called when a recording is saved.
     */
    void onRecordSaved(String localPath, String remoteUri, long durationSecs);

    /**
     * Called when a recording is cancelled.
     */
    void onRecordCancelled();
}
