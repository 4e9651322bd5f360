/*
 * Receives a list of qids together with an integer result code.
 */
package com.qihoo.gamehome.accountcenter.login;

import java.util.List;

public abstract interface ResultListener
{
  public abstract void onResult(List qids, int resultCode);
}
