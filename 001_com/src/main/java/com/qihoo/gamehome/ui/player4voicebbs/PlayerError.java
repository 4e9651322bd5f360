package com.qihoo.gamehome.ui.player4voicebbs;

/**
 * Error kinds that reportError passes to PlayerListener, chosen by exception type.
 */
public enum PlayerError {
    HTTP_ERROR, QSTORE_ERROR, UNKOWN_ERROR;
}
