/*
 * Holds the views of one inflated row so the adapter looks them up once and reuses them when the
 * row is recycled.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MarkUncollectedViewHolder {

    final MarkUncollectedAdapter adapter;

    CheckBox checkBox;
    ImageView icon;
    TextView name;

    View row;

    MarkUncollectedViewHolder(MarkUncollectedAdapter adapter) {
        this.adapter = adapter;
    }

}
