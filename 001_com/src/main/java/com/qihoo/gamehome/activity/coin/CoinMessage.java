/*
 * Carries one page request's type, url and data from CoinBridge to its handler.
 */
package com.qihoo.gamehome.activity.coin;

public class CoinMessage {
	final CoinBridge bridge;
	public int type = 0;
	public String url = null;
	public String data = null;

	public CoinMessage(CoinBridge bridge) {
		this.bridge = bridge;
	}
}
