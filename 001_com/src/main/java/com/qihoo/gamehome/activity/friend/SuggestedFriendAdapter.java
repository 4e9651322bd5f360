/*
 * List adapter for suggested friends, with one column per row and avatars cached under the cover
 * path. bindItemView reuses or creates a SuggestedViewHolder stored in the row's tag, fills it
 * from a Comment item, and attaches fresh listeners for the add button and for the row itself. A
 * tap on add goes through addFriend, which checks the network and then requests bind status. The
 * AddFriendCallback from that request marks the item liked on success.
 */
package com.qihoo.gamehome.activity.friend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.Comment;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

public class SuggestedFriendAdapter extends BaseImageListAdapter {

	public SuggestedFriendAdapter(Activity activity, ListView listView,
			int initStartPage, int maxCount) {
		super(activity, listView, initStartPage, maxCount);
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.may_interested_people_item;
	}

	@Override
	public void bindPlaceholder(int position, View view, int column) {

	}

	@Override
	public void bindItemView(int position, View view, int column,
			Bitmap bitmap, Object item) {
		Object obj = view.getTag();
		SuggestedViewHolder holder = null;
		// The holder lives in the view's tag, so recycled rows skip the findViewById lookups; a
		// tag of any other type is replaced.
		if (obj == null || !(obj instanceof SuggestedViewHolder)) {
			holder = new SuggestedViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.nameTv);
			holder.reasonView = (TextView) view.findViewById(R.id.suggestReason);
			holder.headshotView = (ImageView) view.findViewById(R.id.headshot);
			holder.addButton = (Button) view.findViewById(R.id.addFriend);
			holder.addedButton = (Button) view.findViewById(R.id.addFriendAlready);
			view.setTag(holder);
		} else {
			holder = (SuggestedViewHolder) obj;
		}
		// Items that are not Comments keep the text and listeners the recycled row already had;
		// only the avatar below is updated.
		if (item instanceof Comment) {
			holder.nameView.setText(((Comment) item).id);
			holder.reasonView.setText(((Comment) item).body);
			holder.addButton.setOnClickListener(new AddFriendClickListener(this, item));
			// liked picks which button shows, and exactly one of the two is visible, so a recycled
			// row never keeps the previous item's state.
			if (((Comment) item).liked) {
				holder.addButton.setVisibility(View.GONE);
				holder.addedButton.setVisibility(View.VISIBLE);
			} else {
				holder.addButton.setVisibility(View.VISIBLE);
				holder.addedButton.setVisibility(View.GONE);
			}
			view.setOnClickListener(new OpenProfileClickListener(this, item));
		}
		// A null or recycled bitmap shows the gray avatar, since bindPlaceholder resets
		// nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			holder.headshotView.setImageBitmap(bitmap);
		} else {
			holder.headshotView.setImageResource(R.drawable.avatar_fb_gray);
		}
	}

	void addFriend(Comment friend) {
		// A null friend is ignored. Without a network connection only an error toast appears and
		// no request is sent.
		if (friend != null) {
			if (!AppUtils.isNetworkAvailable(activity)) {
				CustomToast.show(activity, R.string.error_tips);
			} else {
				LoginManager.requestBindStatus(activity, friend.author, new AddFriendCallback(this, friend));
			}
		}
	}
}
