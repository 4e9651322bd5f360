/*
 * Passes a click on a row's ignore menu entry to the adapter's menuListener through onItemClick2
 * with the bound StatusSource, doing nothing while no listener is set.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.model.StatusSource;

class IgnoreClickListener implements View.OnClickListener {
   final UpdateListAdapter adapter;
   final StatusSource item;
    IgnoreClickListener(UpdateListAdapter adapter,StatusSource item)
    {
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.menuListener != null) {
            adapter.menuListener.onItemClick2(v, item);
        }
    }
}
