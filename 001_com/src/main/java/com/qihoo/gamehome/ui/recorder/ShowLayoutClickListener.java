package com.qihoo.gamehome.ui.recorder;

import android.view.View;

/**
 * Shows the recorder layout.
 */
class ShowLayoutClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a ShowLayoutClickListener.
     *
     * @param view The associated RecorderView.
     */
    ShowLayoutClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        // Pairs with HideLayoutClickListener; both only toggle the layout flag and keep no state.
        view.setShowRecorderLayout(true);
    }
}
