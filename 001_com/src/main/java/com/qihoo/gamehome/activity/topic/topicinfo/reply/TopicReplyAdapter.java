/*
 * List adapter for the replies of a topic: it builds and binds reply rows, loads avatars and reply
 * images, and handles deleting replies. Rows are bound per column. Column 0 creates or reuses a
 * ReplyViewHolder stored in the view tag and fills it; other columns only set the reply image on
 * that holder. A deletion passes through confirmDelete, DeleteReplyListener and the cid action to
 * onCidResult, which updates the list and notifies the owning screen through the handler. handler5
 * and the playing fields are shared with the holders and PlaybackStateListener.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.topic.topicinfo.action.CidActionListener;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.player.PlayListener;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.ui.player4voicebbs.ReplyPlayerView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

public class TopicReplyAdapter extends BaseImageListAdapter implements CidActionListener {
	@SuppressWarnings("unused")
	private final String tag = "TopicReplyListAdapter";
	/**
	 * Receives what 5 for play requests from rows, and what 2 and 4 from delete results. When it
	 * is null, none of these messages are sent.
	 */
	Handler handler5 = null;
	/**
	 * Kept current by playbackListener; -1 and null mean nothing is playing.
	 */
	public int playingPosition = -1;
	public String playingUrl = null;
	PlayListener playbackListener = new PlaybackStateListener(this);

	public TopicReplyAdapter(Activity context, 
			ListView listView, int listViewItemType, 
			Handler handler) {
		super(context, listView, listViewItemType);
		this.handler5 = handler;
	}

	@Override
	protected int getBitmapKey(Object item, int position, int columnNo) {
		// Column 0 uses the item's count as the key when the item is a BaseInfo. Other columns key
		// a reply by its imageKey, so the avatar and the reply image get separate keys. With no
		// item, the position is the key.
		int key = position;
		if (columnNo == 0) {
			if (item != null && item instanceof BaseInfo) {
				key = ((BaseInfo)item).count;
			}
		} else {
			if (item != null) {
				if (item instanceof ReplyItem) {
					key = ((ReplyItem) item).imageKey;
				} else {
					key = ((BaseInfo) item).count;
				}
			}
		}
		return key;
	}

	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_item_one_topic_info;
	}

	@Override
	public void bindPlaceholder(int position, View view, int columnId) {
	}

	void confirmDelete(String cid) {
		if(TextUtils.isEmpty(cid)) {
			return;
		}

		// Without a network connection, a toast is shown and no dialog opens.
		if (!AppUtils.isNetworkAvailable(activity)) {
			CustomToast.show(activity, R.string.error_tips);
			return;
		}
		
		ConfirmDialog dialog =  new ConfirmDialog(activity);
		dialog.setMessage(
				activity.getString(R.string.topic_delete_reply_title),
				activity.getString(R.string.topic_delete_reply), true);
		dialog.showLeftButton();
		dialog.setRightButton(
				activity.getString(R.string.about_dialog_ok), 
				new DeleteReplyListener(this, cid));
    	dialog.show();
	}

	final void stopPlayback() {
		ReplyPlayerView.stopAll(activity);
	}

	@Override
	public void onCidResult(String cid, boolean success, boolean error) {
		if (TextUtils.isEmpty(cid)) {
			return;
		}

		// On error only message 2 is sent: no toast, no removal and no message 4.
		if (error) {
			if (handler5 != null) {
				handler5.sendEmptyMessage(2);
			}
			return;
		} 
		
		if (success) {
			CustomToast.show(activity, R.string.topic_delete_success);
			
			if (items != null) {
				ReplyItem info = null;
				int count = items.size();
				// Removes only the first reply whose cid matches, then refreshes the list.
				// Stopping right after the removal keeps the loop from using an index or count
				// that the removal has made out of date.
				for (int i=0; i<count; i++) {
					Object obj = items.get(i);
					if (obj == null || !(obj instanceof ReplyItem)) {
						continue;
					}
					info = (ReplyItem) obj;
					if (info == null || TextUtils.isEmpty(info.cid)) {
						continue;
					}
					if (cid.equals(info.cid)) {
						items.remove(i);
						notifyDataSetChanged();
						break;
					}
				}
			}
		} else {
			CustomToast.show(activity, R.string.topic_delete_error);
		}

		// Message 4 follows both success and failure.
		if (handler5 != null) {
			handler5.sendEmptyMessage(4);
		}
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public void updateCount() {
		count = 0;
		if (items == null) {
			return;
		}

		int columnCount = getColumnCount();
		if (columnCount <= 0) {
			return;
		}
		// The count is one entry per item.
		count = items.size();
	}

	@Override
	protected Object getItemAt(int position) {
		Object info = null;
		if (items != null) {
			// Positions are divided by the column count of 2, so position 5 maps to item 2.
			position /= getColumnCount();
			if (position < items.size()) {
				info = items.get(position);
			}
		}
		return info;
	}

	@Override
	protected Bitmap loadBitmap(View view, int position, int columnNo, Object item) {
		Bitmap bitmap = null;

		if (item == null) {
			return bitmap;
		}

		BaseInfo info = null;
		// Column 0 loads the item itself as a BaseInfo. Other columns wrap the reply's image URL
		// and image key in a new BaseInfo. Loading is skipped when that info has an empty name.
		if (columnNo == 0) {
			info = (BaseInfo)item;
		} else {
			info = new BaseInfo(((ReplyItem)item).imageUrl, ((ReplyItem)item).imageKey);
		}
		
		if (!TextUtils.isEmpty(info.name)) {
			bitmap = super.loadBitmap(view, position, columnNo, info);
		}
		return bitmap;
	}

	@Override
	public void bindItemView(int position, View view, 
			int columnNo, Bitmap bitmap, Object item) {
		if (view == null) {
			return;
		}
		
		if (columnNo == 0) {
			if (item != null && item instanceof ReplyItem) {
				ReplyViewHolder holder = getViewHolder(view, columnNo, (ReplyItem) item);
				if (holder != null) {
					holder.updateView(position, bitmap, item);
				}
			}
		} else {
			// Columns other than 0 reuse the holder stored by column 0 and draw nothing if the tag
			// holds no holder.
			ReplyViewHolder holder = (ReplyViewHolder) view.getTag();
			if (holder != null) {
				holder.setReplyImage(bitmap);
			}
		}
	}

	private ReplyViewHolder getViewHolder(View view, int columnNo, ReplyItem info) {
		if (info == null) {
			return null;
		}

		Object holder = view.getTag();
		// A tag of another type is replaced with a new holder.
		if (holder == null || !(holder instanceof ReplyViewHolder)) {
			holder = new ReplyViewHolder(this, view);
			view.setTag(holder);
		}
		
		if (holder != null) {
			((ReplyViewHolder) holder).bind(info);
		}
		return (ReplyViewHolder) holder;
	}
}
