package com.qihoo.gamecenter.sdk.plugin;

/**
 * Told which account of the drop-down list the user picked the delete button of.
 */
public interface DropDownListener {
    void onSelected(String userName);
}
