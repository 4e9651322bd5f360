/*
 * Caller side of DaemonService2 across processes. Each method obtains a data and a reply Parcel
 * and writes the DESCRIPTOR token and then its arguments, in the order
 * DaemonServiceStub.onTransact reads them. It transacts synchronously with flags 0 and calls
 * readException so that a failure on the service side is thrown here. It then reads any result and
 * recycles both parcels in finally, even when the call throws.
 */
package com.qihoo.gamehome.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo.gamehome.provider.game.db.ItemInfo;

import java.util.List;

class DaemonServiceProxy implements DaemonService2
{

	/**
	 * Binder of the service object; every call is sent through it.
	 */
	private IBinder remote = null;

	DaemonServiceProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public void start() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			// The code must match the case in DaemonServiceStub.onTransact, or the call falls
			// through to Binder's default handling.
			remote.transact(DaemonServiceStub.TRANSACTION_start, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public List getItems(boolean async) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		List _result;
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			// Booleans travel as int 1 or 0; the stub treats any nonzero value as true.
			_data.writeInt(async ? 1 : 0);
			remote.transact(DaemonServiceStub.TRANSACTION_getItems, _data, _reply, 0);
			// This must come before reading the result, because the stub writes its no-exception
			// marker first.
			_reply.readException();
			// Rebuilds the list with ItemInfo.CREATOR, matching the stub's writeTypedList.
			_result = _reply.createTypedArrayList(ItemInfo.CREATOR);
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void setEnabled(boolean flag) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			_data.writeInt(flag ? 1 : 0);
			remote.transact(DaemonServiceStub.TRANSACTION_setEnabled, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setInterval(int milliseconds) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			// Sent unchanged; no range is enforced on this side.
			_data.writeInt(milliseconds);
			remote.transact(DaemonServiceStub.TRANSACTION_setInterval, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void stop() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			remote.transact(DaemonServiceStub.TRANSACTION_stop, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void restart() throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			remote.transact(DaemonServiceStub.TRANSACTION_restart, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setDebug(boolean debug) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try
		{
			_data.writeInterfaceToken(DaemonServiceStub.DESCRIPTOR);
			_data.writeInt(debug ? 1 : 0);
			remote.transact(DaemonServiceStub.TRANSACTION_setDebug, _data, _reply, 0);
			_reply.readException();
		}
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
	}
}
