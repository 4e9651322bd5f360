/*
 * Receives whether the invite dialog's checkbox was ticked when OK was pressed.
 */
package com.qihoo.gamehome.ui;

public interface SmsCallback {

	public void onResult(boolean preview);
}
