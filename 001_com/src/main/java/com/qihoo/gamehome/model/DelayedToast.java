/*
 * Runnable that, when run, shows its stored message as a custom toast for 3000 milliseconds.
 */
package com.qihoo.gamehome.model;

import android.content.Context;

import com.qihoo.gamehome.utils.CustomToast;

class DelayedToast implements Runnable {
	final App     app;
	final Context context;
	final String  message;

	DelayedToast(App app, Context context, String message) {
		this.app     = app;
		this.context = context;
		this.message = message;
	}

	public void run() {
		CustomToast.show(context, message, 3000L);
	}
}
