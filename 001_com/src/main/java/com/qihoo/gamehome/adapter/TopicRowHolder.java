/*
 * Holds the two topic cells of one row and routes each bind to the cell chosen by
 * indexInMultiPages. It also acts as the touch listener for both cells, playing a bounce-scale
 * animation, and as a click listener that opens a category screen after a short delay.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.BounceScaleAnimation;

class TopicRowHolder implements View.OnClickListener, View.OnTouchListener {

    final HotVoiceTopicsAdapter adapter;
    private View rowView;
    private TopicItemHolder[] topicHolders;

    public TopicRowHolder(HotVoiceTopicsAdapter adapter, View rowView) {
        this.adapter = adapter;
        this.rowView = rowView;
        // Two slots match getColumnCount, so an indexInMultiPages outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException.
        topicHolders = new TopicItemHolder[2];
        topicHolders[0] = new TopicItemHolder(this, rowView.findViewById(R.id.hot_voice_topics_item1));
        topicHolders[1] = new TopicItemHolder(this, rowView.findViewById(R.id.hot_voice_topics_item2));
    }

    public void bindEmpty(int indexInMultiPages) {
        topicHolders[indexInMultiPages].hide();
    }

    public void bindTopic(int indexInMultiPages, Bitmap bm, Object value) {
        topicHolders[indexInMultiPages].show(bm, value);
    }

    @Override
    public void onClick(View v) {
        // The category screen opens 100 ms after the tap, on the view's thread, instead of
        // immediately.
        v.postDelayed(new TopicRowClickTask(this, v), 100);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BounceScaleAnimation.handleTouch(v, event);
        // Returning false leaves the event unconsumed, so the cell's click listener still fires
        // after the animation starts.
        return false;
    }
}
