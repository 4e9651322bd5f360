/*
 * Next-button handler: plays the following item when one exists, and on or past the last item asks
 * for more through showLoading unless loadingFlag is set.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class PlayNextClickListener implements View.OnClickListener {
    final ContinousPlayView view;

    PlayNextClickListener(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        if(this.view.currentIndex >= this.view.playList.size() - 1) {
            if(!this.view.loadingFlag) {
                // The downloading toast appears only when a network is available, but showLoading
                // is called either way.
                if(AppUtils.isNetworkAvailable(this.view.getContext())) {
                    CustomToast.show(this.view.getContext(), R.string.Downloading);
                }

                this.view.showLoading();
            }
        } else {
            this.view.playNext();
        }

    }
}
