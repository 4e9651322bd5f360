/*
 * View for a game item, made of icon, flag, label and option views that are found after inflation.
 * It passes touch listeners and tags to the option view as well as to itself, so both share the
 * same tag and touch listener. It wraps a given option listener together with this view in an
 * ItemViewClickListener. getItemInfo exposes the itemInfo field.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.provider.game.db.ItemInfo;

public class ItemView extends RelativeLayout {
  private static final String TAG = ItemView.class.getSimpleName();
  private GameIconView iconView;
  private ImageView flagView;
  private android.widget.TextView labelView;
  private ImageView optionView;
  ItemInfo itemInfo;

  public ItemView(Context context) {
    this(context, null);
  }

  public ItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
  }

  private void initViews() {
    // These lookups run in onFinishInflate, so setLabel and setOptionClickListener must wait for
    // inflation, or labelView and optionView are still null.
    iconView = (GameIconView) findViewById(R.id.item_icon);
    flagView = (ImageView) findViewById(R.id.item_flag);
    labelView = (android.widget.TextView) findViewById(R.id.item_label);
    optionView = (ImageView) findViewById(R.id.item_option);
  }

public void setOptionClickListener(ItemActionListener onOptionClickListener) {
    // A null listener leaves any earlier option listener in place.
    if (onOptionClickListener != null) {
      optionView.setOnClickListener(new ItemViewClickListener(this, onOptionClickListener));
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setLabel(String label) {
    labelView.setText(label);

    // A non-empty label makes the view visible. An empty or null label leaves its visibility as it
    // was, so a label hidden in the layout stays hidden.
    if (! TextUtils.isEmpty(label)) {
      labelView.setVisibility(View.VISIBLE);
    }
  }

  public ItemInfo getItemInfo() {
    return itemInfo;
  }

  public ItemView getItemView() {
    return this;
  }

  @Override public void setOnTouchListener(OnTouchListener l) {
    // The option view gets the same touch listener, so touches it consumes itself are still seen
    // by the listener.
    optionView.setOnTouchListener(l);
    super.setOnTouchListener(l);
  }

  @Override public void setTag(Object tag) {
    // Mirroring the tag lets a handler given the option view read the same tag as one given the
    // whole item.
    optionView.setTag(tag);
    super.setTag(tag);
  }
}
