/*
 * Binder-facing contract for the four account calls; each returns a status code and reports a
 * message and JSON text through the out array.
 */
package com.qihoo.gamehome.service.account;

import android.os.IInterface;

public interface IAccountService
extends IInterface {
    public int register(String pkgName, String account, String appKey, int accountType, String tryAccount,
                        String qt, String[] out);

    public int login(String pkgName, String account, String appKey, int accountType, String qid,
                        String password, String[] out);

    public int logout(String pkgName, String account, String qid, String[] out);

    public int getUserList(String pkgName, String appKey, int count, String[] out);
}
