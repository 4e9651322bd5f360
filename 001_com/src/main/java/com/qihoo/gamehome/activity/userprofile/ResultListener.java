/*
 * Callback for an asynchronous result passed as an Object together with a success flag.
 */
package com.qihoo.gamehome.activity.userprofile;

public interface ResultListener {
	void onResult(Object result, boolean succ);
}
