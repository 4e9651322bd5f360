/*
 * Binder plumbing for AccountService. A service subclasses the stub, and onTransact unpacks each
 * call into the abstract methods. A client passes its IBinder to asInterface, which returns the
 * local object in the same process or a Proxy that writes the same fields in the same order. Both
 * sides share the descriptor, the three transaction codes and a trailing int with the result array
 * length (-1 for null). The reply carries the no-exception marker, then errno, then the filled
 * string array.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of AccountService: a service implements it, a client wraps the binder it gets with
 * asInterface.
 */
public abstract class AccountServiceStub extends Binder implements AccountService {
    private static final String DESCRIPTOR = "com.qihoo.gamecenter.sdk.plugin.AccountService";
    /**
     * Codes start at FIRST_CALL_TRANSACTION, the first code Binder leaves for user calls. Each
     * code must be the same in Proxy and onTransact.
     */
    static final int TRANSACTION_getUserList = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_authorize = IBinder.FIRST_CALL_TRANSACTION + 2;

    public AccountServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static AccountService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the stub itself when the binder lives in this process, so
        // those calls skip parceling.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AccountService) {
            return (AccountService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code, such as the system INTERFACE_TRANSACTION, goes to Binder's default
        // handling.
        if (code != TRANSACTION_getUserList && code != TRANSACTION_logout && code != TRANSACTION_authorize) {
            return super.onTransact(code, data, reply, flags);
        }
        // Checks the token the Proxy wrote with writeInterfaceToken. The reads below must keep the
        // Proxy's order: packageName first, then the per-call fields, then the result length.
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        int errno;
        String[] result;
        if (code == TRANSACTION_getUserList) {
            String appKey = data.readString();
            int count = data.readInt();
            // The last int is the length Proxy.call appended after the arguments. A fresh array of
            // that size is handed to the implementation to fill.
            result = newResult(data.readInt());
            errno = getUserList(packageName, appKey, count, result);
        } else if (code == TRANSACTION_logout) {
            String account = data.readString();
            String appKey = data.readString();
            result = newResult(data.readInt());
            errno = logout(packageName, account, appKey, result);
        } else {
            String account = data.readString();
            String clientId = data.readString();
            int accountType = data.readInt();
            String loginUrl = data.readString();
            String authorizeUrl = data.readString();
            result = newResult(data.readInt());
            errno = authorize(packageName, account, clientId, accountType, loginUrl, authorizeUrl, result);
        }
        // The no-exception marker lets the client's readException pass. errno and result then
        // follow in the order Proxy.call reads them.
        reply.writeNoException();
        reply.writeInt(errno);
        reply.writeStringArray(result);
        return true;
    }

    private static String[] newResult(int length) {
        // -1 stands for a null array from the caller, so the implementation gets null too. A
        // length of 2 gives {null, null}, to be filled as result[0..1].
        return length < 0 ? null : new String[length];
    }

    private static class Proxy implements AccountService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int getUserList(String packageName, String appKey, int count, String[] result) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(appKey);
            data.writeInt(count);
            return call(TRANSACTION_getUserList, data, result);
        }

        @Override
        public int logout(String packageName, String account, String appKey, String[] result) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(account);
            data.writeString(appKey);
            return call(TRANSACTION_logout, data, result);
        }

        @Override
        public int authorize(String packageName, String account, String clientId, int accountType, String loginUrl,
                String authorizeUrl, String[] result) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(account);
            data.writeString(clientId);
            data.writeInt(accountType);
            data.writeString(loginUrl);
            data.writeString(authorizeUrl);
            return call(TRANSACTION_authorize, data, result);
        }

        /** Sends the call with the length of result, and copies the answer back into result. */
        private int call(int code, Parcel data, String[] result) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // The length goes after every argument, matching the last readInt in onTransact.
                data.writeInt(result == null ? -1 : result.length);
                remote.transact(code, data, reply, 0);
                reply.readException();
                int errno = reply.readInt();
                // Fills the caller's own result array in place, which is how the answer reaches
                // the caller.
                reply.readStringArray(result);
                return errno;
            } finally {
                // Both parcels are recycled in finally, even when transact or readException
                // throws, which returns them to the pool Parcel.obtain draws from.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
