package com.qihoo.gamehome.ui.recorder;

import android.view.View;

/**
 * Sends a reply.
 */
class PlayClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a PlayClickListener.
     *
     * @param view The associated RecorderView.
     */
    PlayClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        // The click sends the reply through the view; the listener keeps no state.
        view.sendReply();
    }
}
