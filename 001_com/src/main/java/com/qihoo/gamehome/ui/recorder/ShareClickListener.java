/*
 * Reports the current recording to the view's RecordCallback as saved. It passes
 * AccountUtils.getFileName of fileName as the local path, fileName itself as the remote URI, and
 * recordDuration; it does nothing without a listener.
 */
package com.qihoo.gamehome.ui.recorder;

import android.view.View;

import com.qihoo.gamehome.utils.AccountUtils;

class ShareClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a ShareClickListener.
     *
     * @param view The associated RecorderView.
     */
    ShareClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        if (view.listener != null) {
            view.listener.onRecordSaved(AccountUtils.getFileName(view.fileName), view.fileName, view.recordDuration);
        }
    }
}
