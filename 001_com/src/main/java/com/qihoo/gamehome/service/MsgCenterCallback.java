/*
 * One-method binder callback delivering an integer event code to a listener.
 */
package com.qihoo.gamehome.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface MsgCenterCallback extends IInterface
{

	void onEvent(int event) throws RemoteException;
}
