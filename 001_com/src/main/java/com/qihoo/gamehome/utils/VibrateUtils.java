/*
 * Runs one short vibration through the system Vibrator service; the app needs the VIBRATE
 * permission.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {
	//短暂震动35ms
	public static void vibrate2 (Context context) {
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(35);
	}
}
