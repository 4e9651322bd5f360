/*
 * Opens SubjectDetailActivity for a banner item, using the activity of the click listener's owner.
 * The stored item is cast to ExtendedInfo, whose id and title are passed as the "extra_flag_id"
 * and "extra_flag_title" extras.
 */
package com.qihoo.gamehome.tabs;

import android.content.Intent;

import com.qihoo.gamehome.activity.SubjectDetailActivity;
import com.qihoo.gamehome.model.ExtendedInfo;

class SubjectOpenRunnable implements Runnable {
    final BannerClickListener holder;
    final Object item;

    SubjectOpenRunnable(final BannerClickListener bannerClickListener, final Object o) {
        holder = bannerClickListener;
        item = o;
    }

    public void run() {
        final Intent intent = new Intent(holder.owner.activity, SubjectDetailActivity.class);
        intent.putExtra("extra_flag_id", ((ExtendedInfo) item).id);
        intent.putExtra("extra_flag_title", ((ExtendedInfo) item).title);
        holder.owner.activity.startActivity(intent);
    }
}
