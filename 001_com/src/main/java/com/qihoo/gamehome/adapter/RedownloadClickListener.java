/*
 * Sends a click on a row's redownload menu entry, attached by bindItem only when that entry is
 * shown, to the adapter's menuListener with the row's StatusSource; nothing happens without a
 * listener.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.model.StatusSource;

class RedownloadClickListener implements View.OnClickListener {
        final UpdateListAdapter adapter;
        final StatusSource item;
        RedownloadClickListener(UpdateListAdapter adapter,StatusSource item)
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
