/*
 * An interface with no methods. SwitchWithText only stores an instance of it.
 */
package com.qihoo.gamehome.appinfo.ui;

public interface SwitchStateListener {
}
