package com.qihoo.gamehome.ui.recorder;

import android.view.View;

/**
 * Hides the recorder layout.
 */
class HideLayoutClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a HideLayoutClickListener.
     *
     * @param view The associated RecorderView.
     */
    HideLayoutClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        // Same call as ShowLayoutClickListener but with false, so the two listeners are exact
        // opposites.
        view.setShowRecorderLayout(false);
    }
}
