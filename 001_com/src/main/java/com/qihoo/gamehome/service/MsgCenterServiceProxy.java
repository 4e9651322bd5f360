/*
 * Caller side of MsgCenterService2. Each call writes the token and the callback's binder,
 * transacts synchronously, rethrows remote exceptions through readException and recycles both
 * parcels in finally.
 */
package com.qihoo.gamehome.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MsgCenterServiceProxy implements MsgCenterService2
{

	private IBinder remote;

	MsgCenterServiceProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public boolean register(com.qihoo.gamehome.service.MsgCenterCallback callback)
			throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try
		{
			_data.writeInterfaceToken(MsgCenterServiceStub.DESCRIPTOR);
			// The callback is passed as its binder so the service can call it back; a null
			// callback is sent as a null binder.
			_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
			remote.transact(MsgCenterServiceStub.TRANSACTION_register, _data, _reply, 0);
			_reply.readException();
			// Nonzero means true, matching the stub's 1 or 0.
			_result = (0 != _reply.readInt());
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void unregister(com.qihoo.gamehome.service.MsgCenterCallback callback)
			throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(MsgCenterServiceStub.DESCRIPTOR);
			_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
			remote.transact(MsgCenterServiceStub.TRANSACTION_unregister, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}
}
