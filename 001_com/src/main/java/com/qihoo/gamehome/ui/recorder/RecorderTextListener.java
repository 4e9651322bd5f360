package com.qihoo.gamehome.ui.recorder;

import android.text.TextUtils;

import com.qihoo.gamehome.c.imagepick.ImageCallback;

/**
 * Receives a picked image path for the RecorderView.
 */
class RecorderTextListener implements ImageCallback {

    /** The associated RecorderView. */
    final RecorderView view;

    /**
     * Constructs a RecorderTextListener.
     *
     * @param view The associated RecorderView.
     */
    RecorderTextListener(RecorderView view) {
        // A null or empty path is ignored, so the view keeps its previous image path and the
        // callback is not invoked.
        this.view = view;
    }

    @Override
    public void onImagePicked(String localPath) {
        // Only a non-empty path replaces the stored one and is forwarded to selectImageCallback,
        // if one is set.
        if (!TextUtils.isEmpty(localPath)) {
            view.localImagePath = localPath;
            if (view.selectImageCallback != null) {
                view.selectImageCallback.onImagePicked(view.localImagePath);
            }
        }
    }
}
