/*
 * IntentDispatcher whose dispatch does nothing: the intent is ignored and the callback is never
 * called, so a caller waiting on it gets no answer.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 一个实际实现过程不做任何事情的的处理类
 */
public final class NoopDispatcher
  implements IntentDispatcher
{
  private Context context;

  public NoopDispatcher(Context context)
  {
    this.context = context;
  }

  public final void dispatch(Context context, Intent intent, IDispatcherCallback callback)
  {
  }
}
