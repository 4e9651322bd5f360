/*
 * Caches the views of one recycled list row and fills them from a Friend. A friend with selected
 * set is drawn as a group header showing its indexLetter. Any other friend shows its nickname and
 * an invite button tagged with the friend, so the shared click listener can tell which row was
 * tapped.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.Friend;

/**
 * 列表项视图的holder
 *
 */

class FriendViewHolder {
    TextView nameView;
    TextView groupNameView;
    Button inviteButton;
    View friendInfoLayout;
    View groupLayout;
    final InviteFriendsAdapter adapter;

    public FriendViewHolder(InviteFriendsAdapter adapter, View view) {
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.inviteButton = (Button) view.findViewById(R.id.button);
        this.friendInfoLayout = view.findViewById(R.id.friend_info_layout);
        this.groupLayout = view.findViewById(R.id.friend_group_layout);
        this.groupNameView = (TextView) view.findViewById(R.id.group_name);
        // The listener is read from the adapter at construction, so it must be set on the adapter
        // before rows are created; the activity does this before attaching the adapter.
        this.inviteButton.setOnClickListener(this.adapter.clickListener);
    }

    public void bind(Friend friend) {
        // If the inflated layout lacks any expected view, the row is left unbound.
        if (this.friendInfoLayout == null || this.groupLayout == null || this.groupNameView == null
                || this.inviteButton == null || this.nameView == null) {
            return;
        }

        this.friendInfoLayout.setVisibility(friend.selected ? View.GONE : View.VISIBLE);
        this.groupLayout.setVisibility(friend.selected ? View.VISIBLE : View.GONE);

        if (friend.selected) {
            this.groupNameView.setText(friend.indexLetter);
        } else {
            if (this.nameView != null) {
                this.nameView.setText(friend.nickname);
            }

            // InviteFriendsActivity.onClick reads this tag to find the friend to invite.
            this.inviteButton.setTag(friend);
            // Friends already recorded for this game package get a disabled "invited" button.
            // After a successful invite the record gains the entry, and a data refresh rebinds the
            // row this way.
            if (friend.isInBlockList(this.adapter.inviteRecord, this.adapter.gamePackageName)) {
                this.inviteButton.setEnabled(false);
                this.inviteButton.setText(R.string.invite_contact_invited);
                this.inviteButton
                        .setTextColor(this.adapter.context2.getResources().getColor(R.color.invite_friend_disable));
            } else {
                this.inviteButton.setEnabled(true);
                this.inviteButton.setText(R.string.invite_contact_invite);
                this.inviteButton
                        .setTextColor(this.adapter.context2.getResources().getColor(R.color.invite_friend_enable));
            }
        }
    }
}
