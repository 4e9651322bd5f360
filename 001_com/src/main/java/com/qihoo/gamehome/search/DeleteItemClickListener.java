/*
 * Binds one history row's delete icon to its row position and passes that position to the
 * adapter's itemDeleteListener on click.
 */
package com.qihoo.gamehome.search;

import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {

	final SearchRemindAdapter adapter;
	final int position;

	DeleteItemClickListener(SearchRemindAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	 @Override
	public void onClick(View v) {
		adapter.itemDeleteListener.onItemDelete(position);
	}
}
