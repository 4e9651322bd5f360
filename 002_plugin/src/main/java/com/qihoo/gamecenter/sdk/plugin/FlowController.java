/*
 * Starts login tasks and account-list lookups for an Activity and its Intent. addTask keeps each
 * task in tasks and executes it at once, while executeAsync runs the lookup on a new
 * UserListThread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FlowController {
	Intent intent;
	Activity activity;
	public AccountService handler;
	
	
	JSONObject response;
	
	protected ArrayList tasks = new ArrayList(1);
	
	public FlowController(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	public final void addTask(LoginNotifier notifier, SdkSettings settings, boolean recover) {
		TimedLoginTask localLoginRequest = null;
		// A missing handler or a recover request selects LoginRequest; otherwise TimedLoginRequest
		// is used.
		if (handler == null || recover) {
			localLoginRequest = new LoginRequest(this, settings, notifier);
		} else {
			localLoginRequest = new TimedLoginRequest(this, settings, notifier);
		}
		tasks.add(localLoginRequest);
		localLoginRequest.execute();
	}
	
	public final void executeAsync(AccountListCallback notifier) {
		UserListThread userListThread = new UserListThread(this, notifier);
		userListThread.start();
	}
}
