package com.qihoo.gamehome.ui.recorder;

import android.view.View;

/**
 * Hides the reply widget.
 */
class StopClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a StopClickListener.
     *
     * @param view The associated RecorderView.
     */
    StopClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        // The click only hides the reply widget through the view; no state is kept here.
        view.hideReplyToFriend();
    }
}
