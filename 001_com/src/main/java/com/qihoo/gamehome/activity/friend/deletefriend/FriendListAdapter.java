/*
 * List adapter for friend rows that also owns the selection state. Each Notice's unread flag
 * serves as the checked mark. managing turns the checkboxes on, and locked freezes them during a
 * deletion. A change to either refreshes the commit button, so it is enabled only when unlocked
 * and with at least one friend checked. Rows are bound through a FriendViewHolder stored as the
 * row view's tag.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

public class FriendListAdapter extends BaseImageListAdapter {
    // 删除按钮，是否可点击由选中状态控制
    private Button commitButton;
	/**
	 * managing shows the checkboxes and allows toggling; it is the inverse of the activity's
	 * manage-mode argument.
	 */
	boolean managing = false;
	/**
	 * Set while a deletion runs; it disables the commit button and blocks toggling.
	 */
	boolean locked = false;

	public FriendListAdapter(Activity activity, ListView listView, int pageSize){
		super(activity, listView, pageSize);
	}
	
	public void setLocked(boolean locked){
		this.locked = locked;
		updateCommitButton();
	}
	
    public void updateCommitButton() {
        if(commitButton != null) {
            boolean checked = false;
            List list = getItems();
            if(list != null && list.size() > 0) {
                for(Object o : list){
                    if(o == null) continue;
                    Notice item = (Notice) o;
                    if(item.unread) {
                        checked = true;
                        break;
                    }
                }
            }
            // A lock overrides the selection, so the button stays disabled during a deletion even
            // with friends checked.
            if(locked) commitButton.setEnabled(false);
            else commitButton.setEnabled(checked);
        }
    }
    
    public void setCommitButton(Button button) {
        this.commitButton = button;
    }
    
    public void setManaging(boolean manage) {
    	this.managing = manage;
    	updateCommitButton();
    	// Leaving selection mode clears every check, so a later selection starts empty.
    	if(!manage){
	        List list = getItems();
	        if(list != null && list.size() > 0) {
		        for(Object o : list) {
		        	if(o == null) continue;
		            Notice item = (Notice) o;
		            item.unread = false;
		        }
	        }
    	}
    	notifyDataSetChanged();
    }
    
    public void removeCheckedItems() {
        List list = getItems();
        if (list == null) updateCommitButton();
			else {
            for (int i = 0; i < list.size(); i++) {
                Notice item = (Notice) list.get(i);
                if (item != null && item.unread) {
                    list.remove(i);
                    // Removing shifts later items down one place, so i is stepped back to look at
                    // the same index again. With A and B checked and C not, A is removed, B moves
                    // to index 0 and is examined next.
                    i--;
                }
            }
			updateCommitButton();
			notifyDataSetChanged();
        }
    }

	
	/**
	 * 检查选中的好友数是否已达到上限(100)，达到时提示用户。
	 * @return 达到上限时返回true
	 */
	final boolean warnIfMarkLimitReached() {
		boolean cancel = false;
		List list = getItems();
        if (list != null) {
        	int i = 0;
        	int count = 0;
        	while (i < list.size()) {
        		Notice item = (Notice) list.get(i);
        		if (item != null && item.unread) {
        			count++;
        			// Counting stops at 100, the cap on checked friends. With 99 checked it
        			// returns false and lets one more be checked; with 100 it shows a toast and
        			// returns true.
        			if (count >= 100) {
        				break;
        			}
        		}
    			i++;
        	}
    		if (count >= 100) {
    			CustomToast.show(activity, R.string.delete_friend_error_ctns_msg);
    			cancel = true;
    		}
    	}
		return cancel;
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
		return R.layout.activity_friend_list_item;
	}

	@Override
	public void bindPlaceholder(int position, View convertView, int childIndex) {
	}

	@Override
	public void bindItemView(int position, View convertView, int childIndex, Bitmap bitmap, Object obj) {
		getHolder(convertView).bindData(childIndex, bitmap, obj);
	}

	private FriendViewHolder getHolder(View convertView){
		Object tag = convertView.getTag();
		// A row without a FriendViewHolder tag gets one, which also wires its click handlers;
		// recycled rows reuse the existing holder.
		if(tag == null || !(tag instanceof FriendViewHolder)){
			tag = new FriendViewHolder(this, convertView);
			convertView.setTag(tag);
		}
		return (FriendViewHolder) tag;
	}
	
	@Override
	protected int getBitmapKey(Object data, int position, int childIndex) {
		if(data == null) return -1;
		
		if (!(data instanceof Notice)) return -2;
		
		// The bitmap key is the url parsed as an integer, so the url must be a decimal number. -1
		// and -2 mark null and non-Notice data.
		return Integer.valueOf(((Notice) data).url);
	}
}
