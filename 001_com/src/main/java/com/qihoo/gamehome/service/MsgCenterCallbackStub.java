/*
 * Receiving side of MsgCenterCallback. asInterface returns a local object when queryLocalInterface
 * finds one and a proxy otherwise. onTransact checks the token, reads the event code and calls
 * onEvent.
 */
package com.qihoo.gamehome.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MsgCenterCallbackStub extends Binder implements MsgCenterCallback
{

	public static MsgCenterCallback asInterface(IBinder obj)
	{
		if (obj == null)
			return null;

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin == null) || !(iin instanceof MsgCenterCallback)))
			return new MsgCenterCallbackProxy(obj);

		return (MsgCenterCallback) iin;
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
			case TRANSACTION_onEvent:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onEvent(_arg0);
				// Nothing is written to reply, because the proxy sends the call one-way with no
				// reply parcel.
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	static final String DESCRIPTOR = "com.qihoo.gamehome.service.IMsgCenterCallback";

	/**
	 * Must match the code MsgCenterCallbackProxy sends.
	 */
	static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
