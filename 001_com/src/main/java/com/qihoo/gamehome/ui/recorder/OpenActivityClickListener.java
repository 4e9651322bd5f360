package com.qihoo.gamehome.ui.recorder;

import android.view.View;

import com.qihoo.gamehome.activity.MainActivity;

/**
 * Hands the view's activity over to MainActivity.
 */
class OpenActivityClickListener implements View.OnClickListener {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a OpenActivityClickListener.
     *
     * @param view The associated RecorderView.
     */
    OpenActivityClickListener(RecorderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view2) {
        // No state of the view changes here. The call only forwards the view's activity, false and
        // its bizName.
        MainActivity.checkNetworkAndLoad(view.activity, false, view.bizName);
    }
}
