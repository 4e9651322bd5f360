/*
 * Finds and holds the subviews of one friend-ranking row and shows its rank: medal images for
 * places 1 to 3 and the number text for every other place. The whole row is clickable and opens
 * the bound friend's profile. setRank reads the owning holder's friend and the adapter's logged-in
 * qid, so the holder must set friend before setRank runs.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.ui.TextView;

class FriendItemViews {
    final FriendViewHolder holder;

    public View itemView;

    public ImageView markView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView scoreView;

    public ImageView top1View;
    public ImageView top2View;
    public ImageView top3View;
    public TextView rankView;
    public View selfMarker;

    public FriendItemViews(FriendViewHolder holder, View row) {
        this.holder = holder;
        this.itemView = row;

        markView = (ImageView) itemView.findViewById(R.id.headshot_mark);

        avatarView = (ImageView) itemView.findViewById(R.id.headshot);
        nameView = (TextView) itemView.findViewById(R.id.friend_name);
        scoreView = (TextView) itemView.findViewById(R.id.friend_score);

        top1View = (ImageView) itemView.findViewById(R.id.top1);
        top2View = (ImageView) itemView.findViewById(R.id.top2);
        top3View = (ImageView) itemView.findViewById(R.id.top3);
        rankView = (TextView) itemView.findViewById(R.id.numTextView);
        selfMarker=itemView.findViewById(R.id.MyView);

        itemView.setOnClickListener(new AvatarClickListener(this, holder));
    }

    /**
     * Does nothing for a null or empty id. Otherwise it starts the user profile screen from the
     * adapter's activity, with the id in the user_qid extra.
     */
    void openProfile(String qid) {
        if (!TextUtils.isEmpty(qid)) {
            Intent profile = new Intent(holder.adapter.activity, UserProfileActivity.class);
            profile.putExtra("user_qid", qid);
            holder.adapter.activity.startActivity(profile);
        }
    }

    public void setRank(int count2) {
        // A rank of 0 or below, or a layout without the rank views, leaves the row's rank display
        // exactly as it was.
        if (count2 <= 0 || top1View == null || top2View == null || top3View == null || rankView == null) {
            return;
        }
        // Hides every indicator first, so a recycled row keeps nothing from the rank it showed
        // before. The number text is set even for medal ranks, where it stays hidden.
        top1View.setVisibility(View.GONE);
        top2View.setVisibility(View.GONE);
        top3View.setVisibility(View.GONE);
        rankView.setVisibility(View.GONE);
        selfMarker.setVisibility(View.GONE);
        rankView.setText(String.valueOf(count2));

        if (count2 == 1) {
            top1View.setVisibility(View.VISIBLE);
        } else if (count2 == 2) {
            top2View.setVisibility(View.VISIBLE);
        } else if (count2 == 3) {
            top3View.setVisibility(View.VISIBLE);
        } else {
            // Example: rank 7 shows the text 7. The self marker appears only when the logged-in
            // qid equals this friend's url, so it never shows on ranks 1 to 3.
            rankView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(holder.adapter.qid) && !TextUtils.isEmpty(holder.friend.url) && holder.adapter.qid.equals(holder.friend.url)) {
                selfMarker.setVisibility(View.VISIBLE);
            }
        }
    }
}
