/*
 * Receives the parsed submission results and the wallet balance, which is -1 when none was read.
 */
package com.qihoo.gamehome.wallet;

import java.util.List;

public interface GoldCoinCallback {
	void onGoldCoinResult(List list, int money);
}
