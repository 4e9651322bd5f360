/*
 * Contract for handling an intent in a given context, with an IDispatcherCallback passed along.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public abstract interface IntentDispatcher
{
  public abstract void dispatch(Context context, Intent intent, IDispatcherCallback callback);
}
