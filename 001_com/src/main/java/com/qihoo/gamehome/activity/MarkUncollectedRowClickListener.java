/*
 * Row click listener bound to one position; it toggles the same state as the check box listener,
 * so tapping anywhere on the row checks or unchecks the game.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.widget.CheckBox;

class MarkUncollectedRowClickListener implements View.OnClickListener {

    final MarkUncollectedAdapter adapter;
    final int position;
    final CheckBox checkBox;

    MarkUncollectedRowClickListener(MarkUncollectedAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        adapter.toggle(position, checkBox);
    }

}
