/*
 * Service side of DaemonService2. A concrete subclass implements the seven operations. onTransact
 * checks the interface token, decodes the arguments in the order DaemonServiceProxy wrote them,
 * calls the matching method and writes the no-exception marker before any result. asInterface
 * gives callers in the same process the local object and wraps a remote binder in a proxy.
 */
package com.qihoo.gamehome.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class DaemonServiceStub extends Binder implements DaemonService2
{

	public DaemonServiceStub()
	{
		// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
		// it directly within the same process.
		attachInterface(this, DESCRIPTOR);
	}

	public static DaemonService2 asInterface(IBinder obj)
	{
		if (obj == null)
			return null;

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// No local object of the right type, so calls must go across the binder through a proxy.
		if (((iin == null) || !(iin instanceof DaemonService2)))
			return new DaemonServiceProxy(obj);

		return (DaemonService2) iin;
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
			// Answers a request for the interface name with DESCRIPTOR.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_start:
			{
				// Throws SecurityException when the caller's token does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				this.start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getItems:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				List _result = this.getItems(_arg0);
				reply.writeNoException();
				// Written after the marker, in the order the proxy reads with readException and
				// then createTypedArrayList.
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_setEnabled:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				this.setEnabled(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setInterval:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.setInterval(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop:
			{
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_restart:
			{
				data.enforceInterface(DESCRIPTOR);
				this.restart();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setDebug:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				this.setDebug(_arg0);
				reply.writeNoException();
				return true;
			}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Both ends must use the same token, or enforceInterface rejects the call.
	 */
	static final String DESCRIPTOR = "com.qihoo.gamehome.service.IDaemonService";

	/**
	 * Codes start at FIRST_CALL_TRANSACTION and go up by one in declaration order; the proxy and
	 * the stub must agree on every one.
	 */
	static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_getItems = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_setInterval = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_restart = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_setDebug = (IBinder.FIRST_CALL_TRANSACTION + 6);
}
