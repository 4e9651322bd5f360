/*
 * Callback for the download exit dialog's OK button; checked is the dialog's checkbox state when
 * OK was pressed.
 */
package com.qihoo.gamehome.ui;

public interface ExitConfirmCallback {
    void onResult(boolean checked);
}
