package com.qihoo.gamecenter.sdk.plugin;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The account service of the app store (bound with action
 * com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE). Each call returns an errno (0 = ok) and
 * fills result[0..1]; result[1] holds the JSON answer.
 */
public interface AccountService extends IInterface {

    /** result[1]: {"account":"name1;name2;..."}. */
    int getUserList(String packageName, String appKey, int count, String[] result) throws RemoteException;

    int logout(String packageName, String account, String appKey, String[] result) throws RemoteException;

    /** result[1]: {"qt":"Q=...;T=..."}, the session cookies of the account. */
    int authorize(String packageName, String account, String clientId, int accountType, String loginUrl,
            String authorizeUrl, String[] result) throws RemoteException;
}
