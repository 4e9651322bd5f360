/*
 * Decodes Binder transactions for four account calls and passes them to the abstract
 * IAccountService methods that a subclass supplies. Each case checks the interface token and reads
 * arguments in a fixed order that the calling side must write the same way. All cases then share
 * one reply: no exception, the int result, then the out array.
 */
package com.qihoo.gamehome.service.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IAccountService for the SDK clients that bind AccountService. Each call reads its
 * arguments and the length of the out array, and writes back the int result and the filled array.
 */
abstract class AccountBinderInterface extends Binder implements IAccountService {

    /**
     * The caller writes this token first; enforceInterface throws SecurityException when it
     * differs, and INTERFACE_TRANSACTION returns it.
     */
    static final String DESCRIPTOR = "com.qihoo.gamehome.service.account.IAccountService";

    /**
     * Codes start at FIRST_CALL_TRANSACTION, which is 1; the client must number the four calls in
     * this same order.
     */
    static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getUserList = IBinder.FIRST_CALL_TRANSACTION + 3;

    AccountBinderInterface() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface returns it directly for
        // callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int result;
        String[] out;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_register: {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                String account = data.readString();
                String appKey = data.readString();
                int accountType = data.readInt();
                String tryAccount = data.readString();
                String qt = data.readString();
                // The out length is the last value read; the caller chooses its size.
                out = newOut(data.readInt());
                result = register(pkgName, account, appKey, accountType, tryAccount, qt, out);
                break;
            }
            case TRANSACTION_login: {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                String account = data.readString();
                String appKey = data.readString();
                int accountType = data.readInt();
                String qid = data.readString();
                String password = data.readString();
                out = newOut(data.readInt());
                result = login(pkgName, account, appKey, accountType, qid, password, out);
                break;
            }
            case TRANSACTION_logout: {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                String account = data.readString();
                String qid = data.readString();
                out = newOut(data.readInt());
                result = logout(pkgName, account, qid, out);
                break;
            }
            case TRANSACTION_getUserList: {
                data.enforceInterface(DESCRIPTOR);
                String pkgName = data.readString();
                String appKey = data.readString();
                int count = data.readInt();
                out = newOut(data.readInt());
                result = getUserList(pkgName, appKey, count, out);
                break;
            }
            default:
                // Unknown codes go to Binder's default handling, which returns false for them.
                return super.onTransact(code, data, reply, flags);
        }
        // The reply order must match the client's reads: exception header, then result, then the
        // array the method filled.
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeStringArray(out);
        return true;
    }

    private static String[] newOut(int length) {
        // A negative length means the caller sent no array: null is passed on, and
        // writeStringArray writes -1. Length 3 gives three null slots for the method to fill; 0
        // gives an empty array.
        return length < 0 ? null : new String[length];
    }
}
