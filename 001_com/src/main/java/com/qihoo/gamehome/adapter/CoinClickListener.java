/*
 * Forwards a tap on a row's coin area to that row holder's sendCoinMessage, which alone decides
 * whether a coin request is posted.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

class CoinClickListener implements View.OnClickListener {

	final GameItemHolder holder;
	final GameListAdapter owner;

	CoinClickListener(GameItemHolder holder, GameListAdapter owner) {
		this.holder = holder;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		holder.sendCoinMessage();
	}
}
