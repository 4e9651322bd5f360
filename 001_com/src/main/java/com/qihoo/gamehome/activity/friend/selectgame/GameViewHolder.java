/*
 * Holds the views of one game row and fills them from a GameParcelable: the icon or a gray
 * fallback, the game name, and an HTML-formatted gamer count. The title listener attached in the
 * constructor reads data when tapped, so bind must set data before a tap can act on the right
 * game.
 */
package com.qihoo.gamehome.activity.friend.selectgame;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.TextView;

public class GameViewHolder {

    final GameSelectAdapter adapter;

    public View titleView;
    public ImageView iconView;
    public TextView nameView;
    public TextView countView;

    /**
     * Null until the first bind with a GameParcelable; other item types leave the previous value
     * in place.
     */
    public GameParcelable data;

    public GameViewHolder(GameSelectAdapter adapter, View newsView) {
        this.adapter = adapter;
        titleView = newsView.findViewById(R.id.game_title);

        iconView = (ImageView) newsView.findViewById(R.id.game_icon);

        nameView = (TextView) newsView.findViewById(R.id.game_name);
        countView = (TextView) newsView.findViewById(R.id.count);

        titleView.setOnClickListener(new GameTitleClickListener(this , adapter));
    }

    public void bind(int position, Bitmap image, Object info) {
        if (image != null) {
            iconView.setImageBitmap(image);
        } else {
            iconView.setImageResource(R.drawable.gbox_icon_gray);
        }

        if (info instanceof GameParcelable) {
            data = (GameParcelable) info;
            bindData(position, data);
        }
    }

    private void bindData(int position, GameParcelable data) {
        nameView.setTextOptimized(data.gameName);
        // Formats gamerCount into the game_gamer_count string and parses the result as HTML, so
        // markup in that resource shows as styling.
        countView.setTextOptimized(Html.fromHtml(adapter.activity.getString(R.string.game_gamer_count, data.gamerCount)));
    }

}
