/*
 * Runs the start task that RecorderView.startRecordSequence stored, at most once. Cancelling
 * beforehand nulls it, so nothing starts.
 */
package com.qihoo.gamehome.ui.recorder;

// 等待执行启动录音任务
class PendingRunTask implements Runnable {
    final RecorderView recorderView;

    PendingRunTask(RecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void run() {
        if (recorderView.pendingStart != null)
        {
            recorderView.pendingStart.run();
            // Clearing after the run means a second posted instance finds null and does nothing.
            recorderView.pendingStart = null;
        }
    }
}
