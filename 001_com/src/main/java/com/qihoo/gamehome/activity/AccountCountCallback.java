/*
 * Money-query callback that writes the returned integer count as text into the account screen's
 * balance view.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.wallet.MoneyCallback;

class AccountCountCallback implements MoneyCallback {
	AccountCountCallback(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMoneyResult(int i, long l) {
		try {
			// Any exception thrown while setting the text is caught and dropped.
			activity.balanceView.setText(String.valueOf(i));
		} catch (Exception e) {
		}
	}

	final AccountManagerActivity activity;

}
