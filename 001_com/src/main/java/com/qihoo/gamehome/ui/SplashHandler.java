/*
 * Animates the splash waiting text by redrawing it every 360 ms with a growing run of dots, until
 * the splash is dismissed.
 */
package com.qihoo.gamehome.ui;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final SplashScreen splash;

	SplashHandler(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg) {
		// waitingText is null when the splash has no wait text, so the loop stops at the first
		// message.
		if (!splash.dismissed && splash.waitingText != null) {
			// With three dots: tick 0 gives 3 empty slots, so no dots and 3 spaces; tick 3 gives
			// all dots; tick 4 wraps back to none. The spaces keep the text width constant.
			int emptyCount = splash.waitingDots.length() - (splash.dotTick % (splash.waitingDots.length() + 1));
			StringBuffer text = new StringBuffer(splash.waitingPrefix);
			text.append(splash.waitingDots.subSequence(0, splash.waitingDots.length() - emptyCount).toString());
			for (int index = 0; index < emptyCount; ++index) {
				text.append(" ");
			}
			splash.waitingText.setText(text.toString());
			++splash.dotTick;
			splash.animHandler.sendEmptyMessageDelayed(0, 360);
		}
	}
}
