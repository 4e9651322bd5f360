/*
 * Callback that AskInstallClickListener calls once when the install prompt is cancelled.
 */
package com.qihoo.gamecenter.sdk.plugin;

public interface UpdateCancelListener {
	public void onCancel();
}
