/*
 * Receives a task's non-null result string together with its context.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

/**
 * 回调方法2
 */
public abstract interface ResultCallback2
{
  public abstract void onResult(String result, Context context);
}
