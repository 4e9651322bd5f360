/*
 * Holds the child views of one top-list row and fills them from an AppStatus. The constructor
 * looks up the views, wires the download button to a ButtonClickListener and the row itself to the
 * adapter, and shifts the image, title and class views right for layout kinds 0 and 3. bind runs
 * on each rebind: it takes the new item, recomputes the layout kind from item.kind, shows or hides
 * the rank views, and sets the icon and texts. It redraws the download button only when the item's
 * state has changed since the last draw.
 */
package com.qihoo.gamehome.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.AppStatus;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.Locale;

public class ItemViewHolder {
    /**
     * Receives row clicks and is used through the holder by ButtonClickListener to start downloads
     * and refresh items.
     */
    final TopListAdapter adapter;

    // 布局类型：0 (index == -1)、1 (前三名)、2 (普通)、3 (index == -2)
    private int layoutKind;

    public View itemView;
    public View rankLayout;
    public TextView rankText;
    public ImageView rankImage;
    public ImageView gameImage;
    public TextView titleText;
    public TextView sizeText;
    public TextView countText;
    public TextView classText;
    public TextView critiqueText;
    public com.qihoo.gamehome.ui.TextView downloadButton;
    /**
     * Item currently shown; replaced on each bind with an AppStatus tag.
     */
    public AppStatus item;
    /**
     * State the button was last drawn for; starting at -1 makes the first bind style the button
     * for any other state.
     */
    public int lastState;

    /**
     * The item must be non-null because computeLayoutKind reads item.kind. The margin shift is
     * applied only here and never undone, so a recycled view keeps it even when later bound to
     * another kind.
     */
    public ItemViewHolder(TopListAdapter adapter, View v, AppStatus item) {
        this.adapter = adapter;
        layoutKind = 2;
        itemView = null;
        rankLayout = null;
        rankText = null;
        rankImage = null;
        gameImage = null;
        titleText = null;
        sizeText = null;
        countText = null;
        classText = null;
        critiqueText = null;
        downloadButton = null;
        this.item = null;
        lastState = -1;
        this.item = item;
        itemView = v;

        rankLayout = itemView.findViewById(R.id.TTLV_No1Layout);

        rankText = (TextView) itemView.findViewById(R.id.TTLV_NoText);
        rankImage = (ImageView) itemView.findViewById(R.id.TTLV_No1Image);
        critiqueText = (TextView) itemView.findViewById(R.id.TTLV_CritiqueInfoText);

        gameImage = (ImageView) itemView.findViewById(R.id.TTLV_GameImage);
        titleText = (TextView) itemView.findViewById(R.id.TTLV_Title);
        sizeText = (TextView) itemView.findViewById(R.id.TTLV_Size);
        countText = (TextView) itemView.findViewById(R.id.TTLV_Counts);
        classText = (TextView) itemView.findViewById(R.id.TTLV_Class);
        downloadButton = (com.qihoo.gamehome.ui.TextView) itemView.findViewById(R.id.TTLV_DownloadState);
        // The holder is passed rather than the item, so the listener acts on whichever item was
        // bound most recently.
        downloadButton.setOnClickListener(new ButtonClickListener(this,adapter));
        // Row taps reach TopListAdapter.onClick, which finds this holder through the view's tag.
        itemView.setOnClickListener(adapter);
        computeLayoutKind(item);

        if (layoutKind == 0
                || layoutKind == 3) {
            // The offset is added to the existing left margins, moving these views further right.
            int offsetX = adapter.activity.getResources().getDimensionPixelSize(
                    R.dimen.search_result_item_offsetX);

            addMargin(gameImage, offsetX);
            addMargin(titleText, offsetX);
            addMargin(classText, offsetX);
        }
    }

    /**
     * Kind 1 shows rankLayout and hides the rank number, kind 2 the reverse, and kind 0 hides
     * both; kind 3 hides the rank text and image but leaves rankLayout to bindTexts, which shows
     * it only when there is a brief.
     */
    public void applyLayoutMode() {
        if (layoutKind == 1) {
            rankLayout.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);
        } else if (layoutKind == 0) {
            rankLayout.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
        } else if (layoutKind == 3) {
            rankText.setVisibility(View.GONE);
            rankImage.setVisibility(View.GONE);
        } else {
            rankLayout.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view's parameters must be RelativeLayout.LayoutParams or the cast fails; they are edited
     * in place, so the change shows when the view is laid out.
     */
    private void addMargin(View view, int offsetX) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (param != null) {
            param.leftMargin += offsetX;
        }
    }

    /**
     * Tags that are not AppStatus are ignored, leaving the previous content on screen.
     */
    public void bind(int rowID, Bitmap loadedBitmap, Object tag) {
        if (tag instanceof AppStatus) {
            item = (AppStatus) tag;
            computeLayoutKind(item);
            applyLayoutMode();
            applyImage(loadedBitmap);
        }
    }

    /**
     * 根据 item 计算出应该用什么布局方式，主要用于判断搜索页和首页。
     */
    private void computeLayoutKind(AppStatus item) {
        // Reads the item field, not the parameter, so callers assign the field first. Tests run in
        // order: kind -1 gives 0, kind 3 or more gives 2, -2 gives 3, and anything else (0 to 2 or
        // other negatives) gives 1; e.g. kind 1 gets layout 1.
        if (this.item.kind == -1) {
            layoutKind = 0;
        } else if (this.item.kind >= 3) {
            layoutKind = 2;
        } else if (this.item.kind == -2) {
            layoutKind = 3;
        } else {
            layoutKind = 1;
        }
    }

    private void applyImage(Bitmap loadedBitmap) {

        setGameImage(loadedBitmap);

        bindTexts();
    }

    /**
     * A missing bitmap, such as a pending load or one skipped while flinging, shows the gray
     * default icon, so a reused view does not keep the previous app's icon.
     */
    private void setGameImage(Bitmap loadedBitmap) {
        if (gameImage != null) {
            if (loadedBitmap != null) {
                gameImage.setImageBitmap(loadedBitmap);
            } else {
                gameImage.setImageResource(R.drawable.gbox_icon_gray);
            }
        }
    }

    /**
     * Bytes are shown as megabytes with two decimals in the default locale: 1572864 bytes gives
     * "1.50M"; zero or negative sizes get a fixed text instead.
     */
    @SuppressLint("DefaultLocale")
    private String formatSize(long size) {
        if(size > 0){
            return String.format(Locale.getDefault(), "%.2fM", ((float) size) / (1024 * 1024));
        }

        return "居然没有登记";
    }

    /**
     * For kind 3 the class view shows the size and the size view is hidden; other kinds show
     * category and size separately.
     */
    private void bindTexts() {
        String name = item.app.getTitle();
        if (titleText != null) {
            titleText.setText(name);
        }

        if(layoutKind  == 3){
            classText.setText(formatSize(item.app.getSize()));
            sizeText.setVisibility(View.GONE);
        }else{
            if (classText != null) {
                classText.setText(item.app.getCategory());
            }

            sizeText.setText(formatSize(item.app.getSize()));

            sizeText.setVisibility(View.VISIBLE);
        }

        if (countText != null) {
            countText.setText(AppUtils.formatDownloadCount(item.app.getDownloadCount()));
        }

        // In kind 3, rankLayout carries the brief, so it is hidden when the brief is empty; other
        // kinds set the brief without changing visibility.
        if (layoutKind == 3) {
            if (TextUtils.isEmpty(item.app.brief)) {
                rankLayout.setVisibility(View.GONE);
            } else {
                critiqueText.setText(item.app.brief);
                rankLayout.setVisibility(View.VISIBLE);
            }
        } else {
            critiqueText.setText(item.app.brief);
        }

        if (rankText != null) {
            // The shown rank is kind + 1, so kind 0 shows 1.
            String rank = (item.kind + 1) + "";
            rankText.setText(rank);
        }
        if (rankImage != null) {
            // Only kinds 0 to 2 get a top image; other kinds keep the image's previous drawable.
            if (item.kind == 0) {
                rankImage.setImageResource(R.drawable.top1);
            } else if (item.kind == 1) {
                rankImage.setImageResource(R.drawable.top2);
            } else if (item.kind == 2) {
                rankImage.setImageResource(R.drawable.top3);
            }
        }

        updateDownloadButton();
    }

    /**
     * Does nothing when the state is unchanged since the last draw. State 2 uses the locked
     * background, 3 shows open, 4 shows update, and any other value, including 1, shows download.
     */
    private void updateDownloadButton() {
        if (downloadButton != null && lastState != item.state) {
            lastState = item.state;
            switch (item.state) {
                default:
                    downloadButton.setTextOptimized(R.string.action_download);
                    downloadButton.setTopDrawableResource(R.drawable.down_2_normal);
                    downloadButton.setBackgroundResource(R.drawable.tob_top_listview_down_view_style);
                    break;
                case 4:
                    downloadButton.setTextOptimized(R.string.action_update);
                    downloadButton.setTopDrawableResource(R.drawable.down_2_update);
                    downloadButton.setBackgroundResource(R.drawable.tob_top_listview_down_view_style);
                    break;
                case 2:
                    downloadButton.setTextOptimized(R.string.status_downloading);
                    downloadButton.setTopDrawableResource(R.drawable.down_2_downloading);
                    downloadButton.setBackgroundResource(R.drawable.tob_top_listview_down_view_lock_style);
                    break;
                case 3:
                    downloadButton.setTextOptimized(R.string.action_open);
                    downloadButton.setTopDrawableResource(R.drawable.down_2_open);
                    downloadButton.setBackgroundResource(R.drawable.tob_top_listview_down_view_style);
                    break;
            }
        }
    }

}
