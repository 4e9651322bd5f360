/*
 * Starts SDK tasks once a completion callback is given. launchTaskWithListener runs an
 * OauthAuthorizeTask that also receives an AccountService, and launchTask runs an SdkRequestTask.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

public final class TaskLauncher {

	/**
	 * Synchronized on the class, so the two launchers never build or start tasks at the same time.
	 * The lock lasts only until the execute call returns.
	 */
	synchronized public static void launchTaskWithListener(Context context, Intent pluginConfig, SdkSettings task, AccountService accountService,
			ResultCallback2 termination) {
		// A null callback throws IllegalArgumentException before any task object is created.
		if (termination == null || !(termination instanceof ResultCallback2)) {
			throw new IllegalArgumentException("TaskTermination \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
		}
		OauthAuthorizeTask oauthAuthorizeTask = new OauthAuthorizeTask(context, pluginConfig, task, accountService);
		oauthAuthorizeTask.executeWith( termination);
	}

	synchronized public static void launchTask(Context context, Intent pluginParms, SdkSettings sdkSettings,
			ResultCallback2 callbackTermination) {
		if (callbackTermination == null || !(callbackTermination instanceof ResultCallback2)) {
			throw new IllegalArgumentException("TaskTermination \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
		}
		SdkRequestTask task = new SdkRequestTask( context, pluginParms, sdkSettings);
		task.executeWithCallback( callbackTermination);
	}
}
