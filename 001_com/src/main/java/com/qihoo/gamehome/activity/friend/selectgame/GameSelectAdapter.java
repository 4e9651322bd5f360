/*
 * List adapter that shows one game per row. Each row's image is the installed app icon for the
 * game's package, and its text is bound through a GameViewHolder cached in the row's tag. The view
 * mode set by the activity decides which invite screen a tap on a row title opens. The two start
 * methods put the same two extras and differ only in the target activity.
 */
package com.qihoo.gamehome.activity.friend.selectgame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.friend.phonebook.InviteFriendsActivity;
import com.qihoo.gamehome.activity.friend.rand.InviteFriendsRandActivity;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;

public class GameSelectAdapter extends BaseImageListAdapter {

    /**
     * Read by GameTitleClickListener on each tap, so a change made after binding takes effect on
     * the next click.
     */
    int viewMode = 1;

    public GameSelectAdapter(Activity activity, ListView listView, int splitCount) {
        super(activity, listView, splitCount);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    protected Bitmap loadBitmap(View convertView, int imageIndex, int count, Object info) {
        Bitmap b = null;
        if (info instanceof GameParcelable) {
            GameParcelable model = (GameParcelable) info;

            b = AppUtils.getAppIconBitmap(activity, model.packageName);
        }
        return b;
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
        return R.layout.list_item_select_game;
    }

    @Override
    public void bindPlaceholder(int position, View rowView, int rowIndex) {
    }

    @Override
    public void bindItemView(int position, View convertView, int rowIndex, Bitmap image, Object info) {
        getHolder(convertView).bind(rowIndex, image, info);
    }

    /**
     * Creates a holder the first time a row view is seen and stores it in the tag. Recycled rows
     * then reuse their looked-up views and click listener and are only rebound.
     */
    private GameViewHolder getHolder(View row) {
        Object tag = row.getTag();
        GameViewHolder holder = null;
        if (tag == null || !(tag instanceof GameViewHolder)) {
            holder = new GameViewHolder(this, row);
            row.setTag(holder);
        } else {
            holder = (GameViewHolder) tag;
        }
        return holder;
    }

    void startInviteActivity(GameParcelable model) {
        Intent profile = new Intent(activity, InviteFriendsActivity.class);
        profile.putExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME", model.packageName);
        profile.putExtra("InviteFriendToPlayActivity_EXTRA_GAME_SENDSMS", model.smsText);
        activity.startActivity(profile);
    }

    void startInviteRandActivity(GameParcelable model) {
        Intent scoreRank = new Intent(activity, InviteFriendsRandActivity.class);
        scoreRank.putExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME", model.packageName);
        scoreRank.putExtra("InviteFriendToPlayActivity_EXTRA_GAME_SENDSMS", model.smsText);
        activity.startActivity(scoreRank);
    }
}
