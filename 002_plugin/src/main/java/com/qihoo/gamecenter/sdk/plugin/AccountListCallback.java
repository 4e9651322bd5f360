/*
 * Callback interface that receives an array of account strings once they are loaded.
 */
package com.qihoo.gamecenter.sdk.plugin;

public interface AccountListCallback {
    void onAccountsLoaded(String[] accounts);
}
