/*
 * Binder interface for adding and removing MsgCenterCallback listeners; register returns a boolean
 * from the service.
 */
package com.qihoo.gamehome.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface MsgCenterService2 extends IInterface
{

	boolean register(MsgCenterCallback callback) throws RemoteException;

	void unregister(MsgCenterCallback callback) throws RemoteException;

}
