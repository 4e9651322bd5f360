/*
 * Turns press, drag and release on a record button into start, finish or cancel calls on the
 * RecorderView. ACTION_DOWN arms a DelayedResetTask in view.pendingStop and posts a
 * LongPressRunnable 400 ms later, which runs that task only if it is still set. Releasing sooner
 * clears pendingStop, so nothing starts. Once the task has run, it clears pendingStop itself, and
 * release then finishes or cancels depending on where the finger is. view.recording gates every
 * later event.
 */
package com.qihoo.gamehome.ui.recorder;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.gamecenter.R;

class RecordTouchListener implements View.OnTouchListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /** Whether the finger has moved above the button, so that releasing cancels. */
    private boolean cancelOnRelease;

    /** Whether the finger is on or below the button, showing the drag-up-to-cancel hint. */
    private boolean recordingDragUp;

    /**
     * Constructs a RecordTouchListener.
     *
     * @param view The associated RecorderView.
     */
    RecordTouchListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(final View view2, MotionEvent event) {
        // Multi-finger events are ignored without touching any state.
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.recording = true;
            cancelOnRelease = false;
            recordingDragUp = true;
            view.updateTips(R.string.record_drag_up_cancel, -1);
            view.updateRetryButtonText(true, view2);
            view.pendingStop = new DelayedResetTask(this, view2);
            // 400 ms is the press threshold; a release within it clears pendingStop, and the
            // posted runnable then does nothing.
            view2.postDelayed(new LongPressRunnable(this), 400);
            break;

        case MotionEvent.ACTION_MOVE:
            if (view.recording) {
                float y = event.getRawY();
                int[] location = new int[2];
                view2.getLocationOnScreen(location);
                // Compares the raw screen Y with the button's top edge: with the top at 1500, a
                // finger at 1480 arms cancel. recordingDragUp makes each tip update fire once per
                // crossing.
                if (y < location[1] && recordingDragUp) {
                    cancelOnRelease = true;
                    recordingDragUp = false;
                    view.updateTips(R.string.record_release_cancel, -1);
                } else if (y > location[1] && !recordingDragUp) {
                    cancelOnRelease = false;
                    recordingDragUp = true;
                    view2.setPressed(true);
                    view.updateTips(R.string.record_drag_up_cancel, -1);
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            if (view.recording) {
                view.updateRetryButtonText(false, view2);
                // A still-set pendingStop means recording never started, so only the pending start
                // is dropped.
                if (view.pendingStop != null) {
                    view.pendingStop = null;
                } else {
                    if (cancelOnRelease) {
                        view.cancelRecord();
                    } else {
                        view.resetRecording();
                    }
                }
                view.recording = false;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (view.recording) {
                view.updateRetryButtonText(false, view2);
                if (view.pendingStop != null) {
                    view.pendingStop = null;
                } else {
                    // A cancelled gesture always discards the recording, even if the finger never
                    // left the button.
                    view.cancelRecord();
                }
                view.recording = false;
            }
            break;
        }

        return false; // Allow parent to process touch events
    }

}
