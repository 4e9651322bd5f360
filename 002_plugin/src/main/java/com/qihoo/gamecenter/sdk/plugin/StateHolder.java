/*
 * Lets callers read or set the view state and reload the saved accounts.
 */
package com.qihoo.gamecenter.sdk.plugin;

public abstract interface StateHolder
{
	public abstract void setState(int state);
	public abstract int getState();
	public abstract void reloadAccounts();
}
