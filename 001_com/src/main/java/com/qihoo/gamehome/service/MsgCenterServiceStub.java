/*
 * Service side of MsgCenterService2. A subclass implements register and unregister. onTransact
 * checks the token, turns the received binder back into a MsgCenterCallback, calls the method and
 * writes the no-exception marker and, for register, the result. asInterface works like the
 * callback stub's version.
 */
package com.qihoo.gamehome.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MsgCenterServiceStub extends Binder implements MsgCenterService2
{

	public MsgCenterServiceStub()
	{
		attachInterface(this, DESCRIPTOR);
	}

	public static MsgCenterService2 asInterface(IBinder obj)
	{
		if (obj == null)
			return null;

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin == null) || !(iin instanceof MsgCenterService2)))
			return new MsgCenterServiceProxy(obj);

		return (MsgCenterService2) iin;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (code)
		{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register:
			{
				data.enforceInterface(DESCRIPTOR);
				com.qihoo.gamehome.service.MsgCenterCallback _arg0;
				// A null binder gives a null callback; otherwise the result is a local callback
				// object or a MsgCenterCallbackProxy.
				_arg0 = com.qihoo.gamehome.service.MsgCenterCallbackStub.asInterface(data
						.readStrongBinder());
				boolean _result = this.register(_arg0);
				reply.writeNoException();
				// The boolean goes out as 1 or 0, after the marker the proxy reads first.
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}
			case TRANSACTION_unregister:
			{
				data.enforceInterface(DESCRIPTOR);
				com.qihoo.gamehome.service.MsgCenterCallback _arg0;
				_arg0 = com.qihoo.gamehome.service.MsgCenterCallbackStub.asInterface(data
						.readStrongBinder());
				this.unregister(_arg0);
				reply.writeNoException();
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	static final String DESCRIPTOR = "com.qihoo.gamehome.service.IMsgCenterService";

	/**
	 * Both ends must agree on these codes.
	 */
	static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
