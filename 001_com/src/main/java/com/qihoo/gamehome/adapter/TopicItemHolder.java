/*
 * Binds one topic cell. show() makes the cell visible, records the TopicItem and sets its title
 * and image, while hide() leaves it invisible but still taking its place in the row. Touches go to
 * the row holder for the bounce animation, and clicks go to TopicOpenClickListener, which reads
 * topicItem.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.TextView;

class TopicItemHolder {

    final TopicRowHolder rowHolder;
    private View itemView;
    private ImageView image;
    private TextView title;
    TopicItem topicItem;

    public TopicItemHolder(TopicRowHolder rowHolder, View itemView) {
        this.rowHolder = rowHolder;
        this.itemView = itemView;
        image = (ImageView) itemView.findViewById(R.id.hot_voice_topics_image);
        title = (TextView) itemView.findViewById(R.id.hot_voice_topics_title);

        // The row holder's onTouch returns false, so the click listener below still receives the
        // tap.
        this.itemView.setOnTouchListener(rowHolder);
        this.itemView.setOnClickListener(new TopicOpenClickListener(this, rowHolder));
    }

    final void hide() {
        itemView.setVisibility(View.INVISIBLE);
    }

    final void show(Bitmap bm, Object value) {
        itemView.setVisibility(View.VISIBLE);
        // A non-TopicItem value keeps the previously bound topicItem, which updateImage then
        // reads.
        if (value instanceof TopicItem) {
            TopicItem item = (TopicItem) value;
            this.topicItem = item;
            updateTitle(topicItem.topicTitle);
        }
        updateImage(bm);
    }

    private void updateImage(Bitmap bm) {
        // An empty name shows the default topic image whatever the bitmap is; otherwise the loaded
        // bitmap or a gray placeholder is shown until it arrives.
        if (TextUtils.isEmpty(topicItem.name)) {
            image.setImageResource(R.drawable.default_topic_img);
        } else {
            if (bm != null) {
                image.setImageBitmap(bm);
            } else {
                image.setImageResource(R.drawable.common_image_bg_middle_gray);
            }
        }
    }

    private void updateTitle(String title) {
        // A null title clears the text, so a recycled cell does not keep the previous topic's
        // title.
        if (title == null) {
            this.title.setText("");
            return;
        }
        this.title.setTextOptimized(title);
    }
}
