/*
 * Shows a loaded bitmap as the profile head icon; a failed load does nothing, so headIcon keeps
 * whatever it showed before.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class ProfileAvatarCallback implements BitmapLoadListener {
    private final UserProfileActivity activity;

    ProfileAvatarCallback(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CachedLabelItem cached) {
        activity.headIcon.setImageBitmap(cached.icon);
    }

    @Override
    public void onFailed(CachedLabelItem cached) {
    }
}
