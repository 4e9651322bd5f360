/*
 * Task posted by TopicRowHolder.onClick that opens CategoryDetailActivity. It takes the id and
 * title extras from the ExtendedInfo stored in the clicked view's tag.
 */
package com.qihoo.gamehome.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.CategoryDetailActivity;
import com.qihoo.gamehome.model.ExtendedInfo;

class TopicRowClickTask implements Runnable {

    final TopicRowHolder holder;
    final View view;

    TopicRowClickTask(TopicRowHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        // The tag is read when the task runs rather than when it is posted, and it must be an
        // ExtendedInfo; a null tag fails at item.id.
        final ExtendedInfo item = (ExtendedInfo) view.getTag();

        Intent intent = new Intent(holder.adapter.activity, CategoryDetailActivity.class);
        intent.putExtra("extra_flag_id", item.id);
        intent.putExtra("extra_flag_title", item.title);
        holder.adapter.activity.startActivity(intent);
    }
}
