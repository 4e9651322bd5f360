/*
 * Actions raised by register views: operate dispatches a named action with its payload, and
 * startRegister submits registration fields together with a result callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

public abstract interface OperationListener {
    public abstract void operate(String action, Object data);

    public abstract void startRegister(String username, String password, String questionId, String answer, ResultCallback callback);
}
