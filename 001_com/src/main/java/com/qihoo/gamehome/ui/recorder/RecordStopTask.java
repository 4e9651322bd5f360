/*
 * Runs on the UI thread after each take stops, posted from RecorderView.onStopRecord, and decides
 * whether to keep or discard the take. The take is discarded when it was cancelled or when
 * recordDuration is under 2000 ms. Then its file is deleted and fileName and recordDuration fall
 * back to the backup values. Otherwise the backup file is deleted, the backup fields are cleared
 * and the listener gets the kept file.
 */
package com.qihoo.gamehome.ui.recorder;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AccountUtils;
import com.qihoo.gamehome.utils.CustomToast;

// 录音停止工具
class RecordStopTask implements Runnable {
    final RecorderView recorderView;
    RecordStopTask(RecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void run() {
        if (recorderView.recordCancelled) {
            // 删除文件并恢复备份
            recorderView.deleteFile(recorderView.fileName);
            recorderView.fileName = recorderView.backupFileName;
            recorderView.recordDuration = recorderView.backupDuration;
        } else if (recorderView.recordDuration < 2000) {
            CustomToast.show(recorderView.getContext(), R.string.record_error_duration_short);
            recorderView.deleteFile(recorderView.fileName);
            recorderView.fileName = recorderView.backupFileName;
            recorderView.recordDuration = recorderView.backupDuration;
        }
        else {
            // 删除已存在的备份文件，本次换成新的
            recorderView.deleteFile(recorderView.backupFileName);
            recorderView.backupFileName = null;
            // -1 marks that no backup duration is held.
            recorderView.backupDuration = -1;
            if (recorderView.listener != null) {
                // Passes the bare name from AccountUtils.getFileName, the full path and the
                // duration in milliseconds.
                recorderView.listener.onRecordComplete(AccountUtils.getFileName(recorderView.fileName), recorderView.fileName, recorderView.recordDuration);
            }
            if (recorderView.mode == 2) {
                recorderView.showRetryLayoutDefault();
            }
        }
    }
}
