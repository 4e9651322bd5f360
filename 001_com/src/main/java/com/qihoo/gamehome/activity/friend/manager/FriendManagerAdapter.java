/*
 * Adapter for the friend manager list, with one column per row and avatars cached under the cover
 * path. Each row is drawn by a FriendItemHolder kept in the view's tag. editMode shows the
 * selection images, locked blocks toggling, and each Friend's hidden flag serves as its removal
 * mark. Setting edit mode clears every mark, and removeSelected deletes the marked items from the
 * list in place.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

public class FriendManagerAdapter extends BaseImageListAdapter {

	boolean editMode;
	Handler handler3;
	boolean locked;

	public FriendManagerAdapter(Activity activity, Handler handler3, ListView listView, int initStartPage) {
		super(activity, listView, initStartPage);
		this.editMode = false;
		this.locked = false;
		this.handler3 = handler3;
	}

	// returns true and shows a toast once 100 or more items are marked
	final boolean warnIfMarkLimitReached() {
		boolean limitReached = false;
		List items = getItems();
		// A list of fewer than 100 items cannot hold 100 marks, so the count is skipped.
		if (items != null && items.size() >= 100) {
			int markedCount = 0;
			for (int i = 0; i < items.size(); i++) {
				Friend friend = (Friend) items.get(i);
				if (friend != null && friend.hidden) {
					markedCount++;
				}
			}
			if (markedCount >= 100) {
				CustomToast.show(activity, R.string.delete_friend_error_ctns_msg);
				limitReached = true;
			}
		}
		return limitReached;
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
		return R.layout.activity_friend_manager_list_item;
	}

	@Override
	public void bindPlaceholder(int position, View view, int column) {

	}

	@Override
	public void bindItemView(int position, View view, int column, Bitmap bitmap, Object item) {
		getHolder(view).bind(column, bitmap, item);
	}

	private FriendItemHolder getHolder(View view) {
		Object obj = view.getTag();
		if (obj == null || !(obj instanceof FriendItemHolder)) {
			obj = new FriendItemHolder(this, view);
			view.setTag(obj);
		}
		return (FriendItemHolder) obj;
	}

	public void setEditMode(boolean editMode) {
		// Marks are cleared on every switch, whether entering or leaving edit mode, before the
		// list is redrawn.
		clearMarks();
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	private void clearMarks() {
		List items = getItems();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Friend friend = (Friend) items.get(i);
				if (friend != null) {
					friend.hidden = false;
				}
			}
		}
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void removeSelected() {
		List items = getItems();
		if (items != null && items.size() > 0) {
			// i advances only past kept items, because remove shifts later items down. For
			// example, with marks at 1 and 2, both are removed while i stays at 1.
			for (int i = 0; i < items.size();) {
				Friend friend = (Friend) items.get(i);
				if (friend == null || !friend.hidden) {
					i++;
				} else {
					items.remove(i);
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	protected int getBitmapKey(Object item, int defKey, int column) {
		if (item != null && item instanceof Friend) {
			String userId = ((Friend) item).userId;
			if (!TextUtils.isEmpty(userId)) {
				// A friend's userId, parsed as an int, becomes the bitmap cache key, and an empty
				// id keeps defKey. An id that is not numeric or is out of int range makes valueOf
				// throw NumberFormatException.
				defKey = Integer.valueOf(userId).intValue();
			}
		}
		return defKey;
	}
}
