/*
 * Cross-fades the profile background when an icon bitmap arrives: bgIcon fades out while
 * bgIconLoaded receives the bitmap and fades in. A "true" tag under R.id.account_area on
 * bgIconLoaded makes later loads skip the fade while that tag holds.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class AvatarFadeCallback implements BitmapLoadListener {
    final UserProfileActivity activity;

    AvatarFadeCallback(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CachedLabelItem cached) {
        // A null icon or an already-tagged view leaves both views untouched, and a failed load
        // does nothing either.
        if (cached.icon != null && !"true".equals(activity.bgIconLoaded.getTag(R.id.account_area))) {
            // Clearing first drops any running animation so each fade restarts from its beginning.
            activity.bgIcon.clearAnimation();
            Animation outAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out1500s);
            outAnim.setAnimationListener(new FadeOutListener(this));
            activity.bgIcon.startAnimation(outAnim);

            Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in1500s);
            inAnim.setAnimationListener(new FadeInListener(this));
            activity.bgIconLoaded.clearAnimation();
            activity.bgIconLoaded.startAnimation(inAnim);
            activity.bgIconLoaded.setImageBitmap(cached.icon);
            activity.bgIconLoaded.setTag(R.id.account_area, "true");
        }
    }

    @Override
    public void onFailed(CachedLabelItem cached) {
    }
}
