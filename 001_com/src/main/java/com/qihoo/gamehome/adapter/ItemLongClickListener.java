/*
 * Forwards a long press on a game row to the adapter's listener, read at press time, with the
 * row's item. Without a listener it returns false, so normal handling continues.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

	final GameItemHolder holder;
	final GameListAdapter owner;

	ItemLongClickListener(GameItemHolder holder, GameListAdapter owner) {
		this.holder = holder;
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		if (holder.owner.listener != null)
			return holder.owner.listener.onItemLongPress(v, holder.itemInfo);
		return false;
	}
}
