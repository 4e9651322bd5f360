/*
 * Sends onEvent as a one-way transaction. There is no reply parcel, so the caller does not wait
 * for the listener and gets no exception from it; only the data parcel needs recycling.
 */
package com.qihoo.gamehome.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MsgCenterCallbackProxy implements MsgCenterCallback
{

	private IBinder remote;

	MsgCenterCallbackProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public void onEvent(int event) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(MsgCenterCallbackStub.DESCRIPTOR);
			_data.writeInt(event);
			remote.transact(MsgCenterCallbackStub.TRANSACTION_onEvent, _data, null, IBinder.FLAG_ONEWAY);
		}
		finally
		{
			_data.recycle();
		}
	}
}
