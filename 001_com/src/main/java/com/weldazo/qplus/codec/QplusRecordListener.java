/*
 * Callbacks come on the recorder thread; frames counts encoded 160-sample frames.
 */
package com.weldazo.qplus.codec;

public interface QplusRecordListener {
    public void onRecording( byte[] buffer , int offset , int length , int frames );
    public void onStartRecord();
    public void onStopRecord( int frames );
}
