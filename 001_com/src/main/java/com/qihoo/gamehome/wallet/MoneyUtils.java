/*
 * Converts play time into levels, progress and coin minutes, and stores the per-user balance. The
 * balance is saved in AccountPrefs under the stored qid followed by "user_money". The server side
 * works in minutes and local times are in milliseconds.
 */
package com.qihoo.gamehome.wallet;

import android.content.Context;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.provider.game.GameDataUtils;

public class MoneyUtils {
	public static int getUserMoney(Context context) {
		String uid = AccountPrefs.getString2(context, "qid");
		int money = AccountPrefs.getInt2(context, uid + "user_money", 0);
		return money;
	}
	
	public static void setUserMoney(Context context, int money) {
		String uid = AccountPrefs.getString2(context, "qid");
		AccountPrefs.putInt2(context, uid + "user_money", money);
	}
	
	/**
	 * Maps minutes to a level: under 5 gives 0, 5 to 19 gives 1, 20 to 39 gives 2, and 40 or more
	 * gives 3.
	 */
	public static int timeToLevel(long time) {
		int level = 0;
		int min = millisToMinutes(time);
		if(min >= 5 && min < 20) {
			level = 1;
		} else if(min >= 20 && min < 40){
			level = 2;
		} else if(min >= 40){
			level = 3;
		}
		
		return level;
	}
	
	public static boolean isOverOneHour(long time) {
		return time >= 60 * 60 * 1000;
	}
	
	public static int timeToProgress(long time) {
		int min = millisToMinutes(time);
		// Gives the percentage of an hour, so 30 minutes gives 50; more than 60 minutes gives more
		// than 100.
		int Progress = (int)Math.floor(min / 60.0 * 100);
		return Progress;
	}
	
	public static int getMoneyValue(Context context, String pname){
		long time = GameDataUtils.getCumulativeTime(context, pname);
		int ret = millisToMinutes(time);
		// Caps the value at 60, so 75 minutes of play gives 60.
		ret = (ret > 60.0) ? ((int) 60.0) : ret;
		return ret;
	}
	
	public static void saveMoney(Context context, String pname, int min, boolean notify) {
		long time = minutesToMillis(min);
        GameDataUtils.asyncAddCumulativeTime(context, pname, time, notify);
	}
	
	public static int millisToMinutes(long millis) {
		//四舍五入
		long time = Math.round(millis);
		// Rounds up to whole minutes with ceil, so 61,000 ms gives 2 and 60,000 ms gives 1.
		return (int)Math.ceil(time / (60.0 * 1000));
	}
	
	public static long minutesToMillis(int minutes) {
		long millis = minutes * 60 * 1000;
		return millis;
	}
}
