package com.qihoo.gamehome.ui;

/**
 * Receives the user's choice from a dialog: confirm or cancel.
 */
public interface DialogActionListener {

	public void onConfirm();

	public void onCancel();
}
