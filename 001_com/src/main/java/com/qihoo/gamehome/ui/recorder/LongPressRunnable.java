package com.qihoo.gamehome.ui.recorder;

/**
 * Runs the pending start task after the press delay, unless it was cleared.
 */
class LongPressRunnable implements Runnable {

    /** The associated touch listener. */
    final RecordTouchListener touchListener;

    /**
     * Constructs an LongPressRunnable.
     *
     * @param touchListener The associated touch listener.
     */
    LongPressRunnable(RecordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // A null task means the press already ended or the task already ran, so nothing starts.
        if (touchListener.view.pendingStop != null) {
            touchListener.view.pendingStop.run();
        }
    }

}
