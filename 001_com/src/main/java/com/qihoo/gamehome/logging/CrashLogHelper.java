/*
 * Static entry points that reach the application object: they start or stop its background tasks,
 * or ask CrashLogUploader whether crash logs are waiting. The start and stop calls do nothing when
 * the application context is not a GameHomeApplication.
 */
package com.qihoo.gamehome.logging;

import android.content.Context;

import com.qihoo.gamehome.GameHomeApplication;

public class CrashLogHelper {

	public static void reportCrashes(Context context) {
		GameHomeApplication vmGameHomeApplication = getGameHomeApplication(context);
		if ( vmGameHomeApplication != null ) {
			vmGameHomeApplication.startBackgroundTasks();
		}
	}

	public static boolean hasPendingCrashes(Context context) {
		return CrashLogUploader.hasCrashLogs(context);
	}
	
	public static void flushLogs(Context context) {
		GameHomeApplication vmGameHomeApplication = getGameHomeApplication(context);
		if ( vmGameHomeApplication != null ) {
			vmGameHomeApplication.stopBackgroundTasks();
		}
	}
	
	/**
	 * Returns null when there is no application context or it is another Application type, which
	 * callers treat as nothing to do.
	 */
	private static GameHomeApplication getGameHomeApplication(Context context) {
		GameHomeApplication vmGameHomeApplication = null;
		Context vmApplication = context.getApplicationContext();
		if ( ( vmApplication != null ) && ( vmApplication instanceof GameHomeApplication ) ) {
			vmGameHomeApplication = (GameHomeApplication)vmApplication;
		}
		return vmGameHomeApplication;
	}
}
