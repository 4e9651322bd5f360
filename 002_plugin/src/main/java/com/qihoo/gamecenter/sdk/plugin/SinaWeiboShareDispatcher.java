/*
 * Starts one SinaWeiboShareTask per request. That task writes the request key into sign and reads
 * it back, so sign holds the latest request's key.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 新浪分享入口类
 */
public final class SinaWeiboShareDispatcher
  implements IntentDispatcher
{
  String sign;
  Context context;

  public SinaWeiboShareDispatcher(Context context)
  {
    this.context = context;
  }

  public final void dispatch(Context context, Intent intent, IDispatcherCallback callback) {
    Logger.debug();
    new SinaWeiboShareTask(this, intent, callback).execute(new Void[0]);
  }
}
