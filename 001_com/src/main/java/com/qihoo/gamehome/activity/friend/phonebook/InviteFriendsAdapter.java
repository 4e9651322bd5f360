/*
 * List adapter that shows friends under section headers. getSectionKey places each Friend by its
 * groupLabel, the same key ContactsLoadTask groups by. Child rows are bound through a
 * FriendViewHolder stored in the recycled view's tag, and section rows show the section name.
 * Invite state comes from the gamePackageName and inviteRecord given at construction, and the
 * button listener from setInviteClickListener.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.SectionAdapter;
import com.qihoo.gamehome.model.BlockList;
import com.qihoo.gamehome.model.Friend;

import java.util.Map;

/**
 * 好友adpter
 * 
 */
public class InviteFriendsAdapter extends SectionAdapter {

    String gamePackageName;
    BlockList inviteRecord;
    /**
     * Read by each FriendViewHolder when it is created, so it must be set before rows are built.
     */
    View.OnClickListener clickListener;
    /**
     * Kept separately for inflating rows and resolving colors.
     */
    Context context2;

    @Override
    protected String getSectionKey(Object item) {
        return getSectionKey((Friend) item);
    }

    public InviteFriendsAdapter(Context context, Map sections, String gamePackageName, BlockList inviteRecord) {
        super(context, sections);
        this.context2 = context;
        this.gamePackageName = gamePackageName;
        this.inviteRecord = inviteRecord;
    }

    @Override
    public final Object[] getSections() {
        // Returns one empty label regardless of the data.
        return new String[] { "" };
    }

    public void setInviteClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected View getChildView(int position, View convertView, ViewGroup parent) {

        Friend friend = (Friend) this.getChildItem(position);
        View view = convertView;
        // A new row gets a holder stored in its tag, and a recycled row reuses it; bind resets the
        // views for the new friend.
        if (view == null) {
            view = LayoutInflater.from(context2).inflate(R.layout.invite_friend_list_item, parent, false);
            view.setTag(new FriendViewHolder(this, view));
        }

        FriendViewHolder holder = (FriendViewHolder) view.getTag();
        holder.bind(friend);

        return view;
    }

    @Override
    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        String sectionName = getSectionName(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context2).inflate(R.layout.invite_friend_list_item_section, parent, false);
        }
      
        TextView text = (TextView) view.findViewById(R.id.text);
        if (text != null) {
            text.setText(sectionName);
        }
        return view;
    }

    protected String getSectionKey(Friend item) {
        // A null item has a null key.
        if (item == null) {
            return null;
        }
        return item.groupLabel;
    }
}
