/*
 * Binder interface for a daemon service: start, stop, restart, enable, interval in milliseconds,
 * debug flag, and fetching its ItemInfo list.
 */
package com.qihoo.gamehome.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface DaemonService2 extends IInterface
{

	void start() throws RemoteException;

	List getItems(boolean checkApp) throws RemoteException;

	void setEnabled(boolean enabled) throws RemoteException;

	void setInterval(int milliseconds) throws RemoteException;

	void stop() throws RemoteException;

	void restart() throws RemoteException;

	void setDebug(boolean debug) throws RemoteException;

}
