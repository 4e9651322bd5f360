/*
 * Posted to the UI thread for each recorded buffer. It refreshes the seconds display, warns with a
 * count-down in the last 5 seconds and ends the take once it runs past 60 seconds.
 */
package com.qihoo.gamehome.ui.recorder;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

// 录音定时任务
class RecordTickTask implements Runnable {
    final RecorderView recorderView;

    RecordTickTask(RecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void run() {
        recorderView.recordAnimationLayout.setRecordTiem(recorderView.recordDuration / 1000);
        // The limit is strictly over 60000 ms, so a take of exactly 60000 ms continues.
        // resetRecording then stops the recorder without the cancel flag, so RecordStopTask keeps
        // this take.
        if (recorderView.recordDuration > 60 * 1000) {
            recorderView.recording = false;
            recorderView.resetRecording();
            recorderView.setRecorderBtnTextState(false);
            CustomToast.show(recorderView.getContext(), R.string.record_error_duration_long);
        } else {
            // From 55000 ms the tip shows the seconds left, rounded up unless under 40 ms over a
            // whole second. 55000 gives (5000+960)/1000 = 5, 59100 gives 1860/1000 = 1, and 60000
            // gives 0.
            if (recorderView.recordDuration >= 55 * 1000) {
                recorderView.updateTips(R.string.record_count_down,
                        (int) (60 * 1000 - recorderView.recordDuration + 960) / 1000);
            }
        }
    }
}
