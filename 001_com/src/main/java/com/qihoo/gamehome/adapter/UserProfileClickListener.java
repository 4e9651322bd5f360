/*
 * Opens UserProfileActivity for the author of the topic last bound to the holder, passing that
 * author's userQid. The holder's topicItem is read at click time, not when the listener is
 * created.
 */
package com.qihoo.gamehome.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;

class UserProfileClickListener implements View.OnClickListener {
		final HostTopicViewHolder holder;
		final HostTopicsAdapter adapter;
		UserProfileClickListener(HostTopicViewHolder holder,HostTopicsAdapter hostTopicsAdapter) {
			this.holder=holder;
			this.adapter=hostTopicsAdapter;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(holder.adapter.activity, UserProfileActivity.class);
			intent.putExtra("user_qid", holder.topicItem.userQid);
			holder.adapter.activity.startActivity(intent);
		}
	}
