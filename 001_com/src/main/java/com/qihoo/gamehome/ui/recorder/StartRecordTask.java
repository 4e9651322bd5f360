/*
 * Starts a take on the UI thread: it shows the overlay, opens the file and recorder, then starts
 * animations. PendingRunTask runs it once.
 */
package com.qihoo.gamehome.ui.recorder;

// 开始录音启动器
class StartRecordTask implements Runnable {
    final RecorderView recorderView;

    StartRecordTask(RecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void run() {
        recorderView.showRecordLayout();
        recorderView.startRecording();
        recorderView.recordAnimationLayout.startAnimations();
    }
}
