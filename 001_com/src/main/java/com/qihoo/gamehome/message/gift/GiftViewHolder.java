/*
 * Holds the views of one gift list row and binds a GiftMessage to them. A row is either a game
 * header, with icon, name and an open or download button, or a friend's gift, with avatar, name,
 * HTML content and time. updateVisibility picks the layout from isGame. The constructor attaches
 * three click listeners that call back into openGame, openDetail and openUserProfile. These launch
 * screens through the adapter's activity using the currently bound message.
 */
package com.qihoo.gamehome.message.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

public class GiftViewHolder {

    public View itemView = null;
    public View headLayout = null;
    public ImageView gameIcon = null;
    public TextView gameName = null;
    public Button openButton = null;
    public Button downloadButton = null;
    // 赠送信息layout
    public View giftInfoLayout = null;
    public ImageView friendIcon = null;
    public TextView friendName = null;
    public TextView giftInfo = null;
    public TextView giftTime = null;
    public View infoBkLast = null;
    public View normalInfoBk = null;

    /**
     * Replaced on every bindData, so click handlers always act on the row's current item.
     */
    public GiftMessage message;

    final GameGiftAdapter adapter;

    public GiftViewHolder(GameGiftAdapter adapter, View view, GiftMessage message) {
        this.adapter = adapter;
        // With a null view or message, every view field stays null and no listeners are attached.
        // The binding methods null-check most fields for this case.
        if (view != null && message != null) {
            itemView = view;
            this.message = message;
            headLayout = itemView.findViewById(R.id.ggm_game_head_layout);
            gameIcon = (ImageView) itemView.findViewById(R.id.ggm_game_icon);
            gameName = (TextView) itemView.findViewById(R.id.ggm_game_name);
            openButton = (Button) itemView.findViewById(R.id.ggm_open_game_btn);
            downloadButton = (Button) itemView.findViewById(R.id.ggm_down_game_btn);
            // 赠送信息layout
            giftInfoLayout = itemView.findViewById(R.id.ggm_gift_info_layout);
            friendIcon = (ImageView) itemView.findViewById(R.id.ggm_friend_icon);
            friendName = (TextView) itemView.findViewById(R.id.ggm_friend_name);
            giftInfo = (TextView) itemView.findViewById(R.id.ggm_gift_info);
            giftTime = (TextView) itemView.findViewById(R.id.ggm_gift_time);
            normalInfoBk = itemView.findViewById(R.id.ggm_normal_info_bk_layout);
            infoBkLast = itemView.findViewById(R.id.gg_info_bk_last);

            openButton.setOnClickListener(new OpenGameClickListener(this, adapter));
            downloadButton.setOnClickListener(new DetailClickListener(this, adapter));
            // The whole row opens the sender's profile. For a game header, parseAppInfo sets no
            // fromId.
            itemView.setOnClickListener(new ProfileClickListener(this, adapter));
        }
    }

    /**
     * Ignores an empty qid. Otherwise it starts UserProfileActivity with the qid under "user_qid".
     */
    void openUserProfile(String qid) {
        if (!TextUtils.isEmpty(qid)) {
            Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
            intent.putExtra("user_qid", qid);
            adapter.activity.startActivity(intent);
        }
    }

    /**
     * Re-checks installation at click time. If the package is gone, the click does nothing.
     */
    final void openGame() {
        if (message != null && InstalledAppManager.loadAppInfo(adapter.activity, message.packageName) != null) {
            AppUtils.launchApp(adapter.activity, message.packageName);
        }
    }

    /**
     * Opens the game's detail screen with its soft id, name and package, tagged with the gift
     * entry source values below.
     */
    final void openDetail() {
        if (message != null) {
            Intent intent = new Intent(adapter.activity, DetailActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_src", "70"); // 游戏赠送入口
            bundle.putInt("statIndexKey", -1); // 游戏赠送入口, without
            // statIndex, so use -1
            bundle.putString(DetailActivity2.EXTRA_SOFT_ID, message.softId);
            bundle.putString(DetailActivity2.EXTRA_NAME, message.gameName);
            bundle.putString(DetailActivity2.EXTRA_PKG_NAME, message.packageName);
            bundle.putString(DetailActivity2.EXTRA_FROM, "820102x");
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
        }
    }

    /**
     * Ignores data that is not a GiftMessage and keeps the previous message in that case.
     */
    public void bindData(int position, Bitmap bitmap, Object data) {
        if (data instanceof GiftMessage) {
            message = (GiftMessage) data;
            updateIcon(bitmap);
        }
    }

    private void updateIcon(Bitmap bitmap) {
        setIconImage(bitmap);
        updateVisibility();
    }

    /**
     * A null bitmap resets both the game icon and the friend avatar to their defaults. A loaded
     * bitmap goes only to the icon that matches the row type.
     */
    private void setIconImage(Bitmap bitmap) {
        if (friendIcon != null) {
            if (bitmap != null) {
                if (message.isGame) {//游戏
                    gameIcon.setImageBitmap(bitmap);
                } else {//好友
                    friendIcon.setImageBitmap(bitmap);
                }
            } else {
                friendIcon.setImageResource(R.drawable.avatar_default);
                gameIcon.setImageResource(R.drawable.gbox_icon_gray);
            }
        }
    }

    /**
     * Header and gift layouts are mutually exclusive, and so are the open and download buttons.
     * Each pair is set from one flag so a recycled view never shows both.
     */
    private void updateVisibility() {
        if (message != null) {
            if (headLayout != null) {
                headLayout.setVisibility(message.isGame ? View.VISIBLE : View.GONE);
            }
            if (giftInfoLayout != null) {
                giftInfoLayout.setVisibility(message.isGame ? View.GONE : View.VISIBLE);
            }
            if (message.isGame) { // 是游戏
                if (gameName != null) {
                    gameName.setText(message.gameName);
                }
                if (openButton != null) {
                    openButton.setVisibility(message.installed ? View.VISIBLE : View.GONE);//True,已安装，显示打开游戏，否则显示下载游戏。
                }
                if (downloadButton != null) {
                    downloadButton.setVisibility(message.installed ? View.GONE : View.VISIBLE);
                }
            } else {// 是好友
                if (friendName != null) {
                    friendName.setText(message.displayName);
                }
                if (giftInfo != null) {
                    giftInfo.setText(Html.fromHtml(message.content));//显示内容
                }
                if (giftTime != null) {
                    giftTime.setText(message.time);//显示时间
                }
                // Swaps between the last-row and normal backgrounds for a friend gift row. Both
                // views must be present for either to change.
                if (infoBkLast != null && normalInfoBk != null) {// 是否最后一个
                    infoBkLast.setVisibility(message.isLast ? View.VISIBLE : View.GONE);
                    normalInfoBk.setVisibility(message.isLast ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
}
