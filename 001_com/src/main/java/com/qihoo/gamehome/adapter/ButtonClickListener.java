/*
 * Routes taps on a row's download button by the item's current state: states 1 and 4 start a
 * download, state 2 is ignored and state 3 refreshes the item through the adapter.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ButtonClickListener implements OnClickListener {
    final ItemViewHolder holder;
    final TopListAdapter adapter;
    ButtonClickListener(ItemViewHolder holder,TopListAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        if (holder.item.state == 1
                || holder.item.state == 4) {
            holder.adapter.startDownload(v, holder.item);
        }else if(holder.item.state == 2){
            // 下载中，不处理
        }
        else if (holder.item.state == 3) {
            holder.adapter.refreshItem(holder.item);
        }
    }
}
