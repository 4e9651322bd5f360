package com.qihoo.gamecenter.sdk.plugin;

/**
 * Action of a ConfirmDialog button, run after the dialog closes.
 */
public interface DialogCallback {
    void onClick();
}
