package com.qihoo.gamehome.ui.recorder;

import android.view.View;

import com.qihoo.gamecenter.R;

/**
 * Starts recording once the press has lasted long enough.
 */
class DelayedResetTask implements Runnable {

    /** The associated touch listener. */
    final RecordTouchListener touchListener;

    /** The touched view. */
    final View view;

    /**
     * Constructs an DelayedResetTask.
     *
     * @param touchListener The associated touch listener.
     * @param view          The touched view.
     */
    DelayedResetTask(RecordTouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
    }

    @Override
    public void run() {
        // Pressing the retry button first keeps the current file name and duration as a backup,
        // before the new recording sequence starts.
        if (view.getId() == R.id.retry_btn) {
            touchListener.view.backupFileName = touchListener.view.fileName;
            touchListener.view.backupDuration = touchListener.view.recordDuration;
        }
        touchListener.view.startRecordSequence();
        // Cleared after starting, so a later release stops or cancels the recording instead of
        // only dropping the task.
        touchListener.view.pendingStop = null;
    }

}
