/*
 * Single-method callback with no arguments, invoked through onCancel.
 */
package com.qihoo.gamehome.ui;

public interface OnCancelListener {
	public void onCancel();
}
