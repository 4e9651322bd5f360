/*
 * Login lifecycle callbacks that GameHomeApplication sends to each registered listener during its
 * login flow.
 */
package com.qihoo.gamehome;

public abstract interface LoginListener
{
  public abstract void onLoginStart();

  public abstract void onLoginSuccess();

  public abstract void onUserChanged(boolean changed);

  public abstract void onLoginFailed();

  public abstract void onLogout();

  public abstract void onUserInfoLoaded();
}
