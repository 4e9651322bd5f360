/*
 * Pre-draw hook that resizes backgroundIcon's height from its measured width the first time it
 * runs while replyDisabled is false, then sets replyDisabled so later passes leave the height
 * alone.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final OneTopicInfomationActivity activity;

    LayoutPreDrawListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if(!this.activity.replyDisabled) {
            // Size the image once to a 464:240 width-to-height ratio.
            ViewGroup.LayoutParams layoutParams = this.activity.backgroundIcon.getLayoutParams();
            // For example, a measured width of 928 gives 928 * 240 / 464 = 480; integer division
            // drops any fraction.
            layoutParams.height = this.activity.backgroundIcon.getMeasuredWidth() * 240 / 464;
            this.activity.backgroundIcon.setLayoutParams(layoutParams);
            this.activity.replyDisabled = true;
        }

        // Returning true lets every draw go ahead, including the one that triggered the resize.
        return true;
    }
}
