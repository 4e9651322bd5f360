package com.qihoo.gamehome.wallet;

/**
 * One row of a coin collect reply: the result code and message for one package, the coins it
 * earned and the play time left (in milliseconds).
 */
public class ActionResult {
	public int    code;
	public String message;
	public String packageName;
	public int    amount;
	public long   cumulativeTime;

	public ActionResult(GoldCoinJsonParser owner, int code, String message, String packageName,
			int amount, long cumulativeTime) {
		this.code = code;
		this.message = message;
		this.packageName = packageName;
		this.amount = amount;
		this.cumulativeTime = cumulativeTime;
	}
}
