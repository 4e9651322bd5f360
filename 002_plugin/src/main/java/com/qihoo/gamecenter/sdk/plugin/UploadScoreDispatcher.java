/*
 * Starts one UploadScoreTask per request; the task stores its request key in sign and reads it
 * back to decrypt the reply.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 同步排行榜入口类
 */
public final class UploadScoreDispatcher
  implements IntentDispatcher
{
  Context context;
  String sign;

  public UploadScoreDispatcher(Context context)
  {
    this.context = context;
  }

  public final void dispatch(Context context, Intent intent, IDispatcherCallback callback) {
    Logger.debug();
    new UploadScoreTask(this, intent, callback).execute(new Void[0]);
  }
}
