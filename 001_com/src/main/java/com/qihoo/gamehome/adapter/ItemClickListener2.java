/*
 * Click listener for one row of UpdateListAdapter. It forwards the click to the adapter's
 * itemClickListener as if the ListView itself had been clicked, passing the row root view from the
 * holder.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class ItemClickListener2 implements android.view.View.OnClickListener {
    ItemClickListener2(UpdateListAdapter adapter, int position, AbsListView listView, ItemViewHolder2 holder) {
        this.adapter = adapter;
        this.position = position;
        this.listView = listView;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // The stored position excludes header rows, so the header count is added; position 2
            // with one header reports 3. The id is looked up at that shifted position, and the
            // cast requires the list to be a ListView.
            int p = position + ((ListView) listView).getHeaderViewsCount();
            adapter.itemClickListener.onItemClick(listView, holder.itemRoot, p, adapter.getItemId(p));
        }
    }

    private final int position;
    private final AbsListView listView;
    private final ItemViewHolder2 holder;
    final UpdateListAdapter adapter;
}
