/*
 * Forwards a click on a row's action button timeView, attached by UpdateListAdapter.bindItem, to
 * the adapter's menuListener with the row's StatusSource; the click is dropped when no listener is
 * set.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.model.StatusSource;

class ActionClickListener implements View.OnClickListener {
        final UpdateListAdapter adapter;
        final StatusSource item;
        ActionClickListener(UpdateListAdapter adapter,StatusSource item)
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
