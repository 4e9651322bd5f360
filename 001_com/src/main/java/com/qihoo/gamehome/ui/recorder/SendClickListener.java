package com.qihoo.gamehome.ui.recorder;

import android.view.View;

/**
 * Opens the image picker.
 */
class SendClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a SendClickListener.
     *
     * @param view The associated RecorderView.
     */
    SendClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        // Only opens the picker; no view state changes on the click itself.
        view.openImagePicker();
    }
}
