/*
 * Supplies the invite rows to BaseImageListAdapter: a two-column layout from
 * message_center_list_item, with images cached under CacheDirs.coverPath. Row binding is delegated
 * to an InviteViewHolder kept in each row view's tag. The activity sets handler so that holders
 * can post item clicks back to it.
 */
package com.qihoo.gamehome.message.newinvite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.AppInfo;
import com.qihoo.gamehome.utils.CacheDirs;

@SuppressLint("NewApi")
public class InviteAdapter extends BaseImageListAdapter {
	private String logTag = "gamehome.MessageCenterViewAdaper";
	/**
	 * Holders check this for null before posting clicks.
	 */
	Handler handler = null;

	public InviteAdapter(Activity activity, ListView listView, int cacheSize) {
		super(activity, listView, cacheSize);
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getCacheDirName() {
		return CacheDirs.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.message_center_list_item;
	}

	/**
	 * Left empty, so rows are filled only through bindItemView.
	 */
	@Override
	public void bindPlaceholder(int column, View container, int groupPosition) {
	}

	@Override
	public void bindItemView(int column, View container, int groupPosition, Bitmap bitmap, Object itemData) {
		if (itemData instanceof AppInfo || container == null) {
			getHolder(column, (AppInfo)itemData, container).bind(column, groupPosition, bitmap, itemData);
		}
	}

	/**
	 * Reuses the holder stored as the view's tag. A new holder is built only when the tag is
	 * missing or of another type, and it wires its listeners to that view.
	 */
	@SuppressLint("DefaultLocale")
	private InviteViewHolder getHolder(int column, AppInfo message,
			View container) {
		Object holder = container.getTag();
		if (holder == null || !(holder instanceof InviteViewHolder)) {
			holder = new InviteViewHolder(this, container, message);
			container.setTag(holder);
		}

		return (InviteViewHolder) holder;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
