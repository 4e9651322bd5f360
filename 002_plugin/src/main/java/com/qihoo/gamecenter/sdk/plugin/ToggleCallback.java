/*
 * Notified with the new selected state after an option is toggled.
 */
package com.qihoo.gamecenter.sdk.plugin;

public abstract interface ToggleCallback {
    public abstract void onToggle(boolean selected);
}
