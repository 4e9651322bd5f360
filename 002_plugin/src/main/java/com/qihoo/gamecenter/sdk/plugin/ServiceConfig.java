package com.qihoo.gamecenter.sdk.plugin;

/**
 * The services the plugin binds, by bind target: package, service class and the MD5 of the
 * signer's public key that the package must carry.
 */
public final class ServiceConfig {

    /** Bind target 1: the account service of the app store. */
    private static final String[] ACCOUNT_SERVICE = {
            "com.qihoo.appstore",
            "com.qihoo.appstore.account.AccountService",
            "C17F84AAE7540582AFEFD6AC6D6161C9"};

    /** The entry of a bind target, or null for an unknown one. */
    public static String[] getServiceInfo(int target) {
        if (target == 1) {
            return ACCOUNT_SERVICE.clone();
        }
        return null;
    }
}
