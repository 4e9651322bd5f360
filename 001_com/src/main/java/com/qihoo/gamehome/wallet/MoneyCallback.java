/*
 * Receives the wallet balance and the last gift time once a money query finishes.
 */
package com.qihoo.gamehome.wallet;

public interface MoneyCallback {
	void onMoneyResult(int money, long lastGiftTime);
}
