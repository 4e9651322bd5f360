/*
 * Two-outcome callback that reports success or failure without carrying any result data.
 */
package com.qihoo.gamehome.accountcenter.login;

public abstract interface ActionCallback
{
  public abstract void onFailure();
  
  public abstract void onSuccess();
}
