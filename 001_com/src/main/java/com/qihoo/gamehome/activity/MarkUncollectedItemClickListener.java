/*
 * Check box click listener that flips the check state of its bound row through the adapter; it
 * does the same as the row click listener, so either tap gives one result.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.widget.CheckBox;

class MarkUncollectedItemClickListener implements View.OnClickListener {

    final MarkUncollectedAdapter adapter;
    final int position;
    final CheckBox checkBox;

    MarkUncollectedItemClickListener(MarkUncollectedAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        adapter.toggle(position, checkBox);
    }

}
