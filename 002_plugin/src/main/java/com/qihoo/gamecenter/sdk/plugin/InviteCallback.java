/*
 * Receives the outcome of the SMS sending step. Only the exact string "true" starts
 * InviteFriendBatchTask; any other value, null included, sends a "send message fail" error JSON to
 * the caller's callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class InviteCallback
  implements IDispatcherCallback
{
  final Intent intent;
  final IDispatcherCallback callback;
  final SmsInviteDispatcher invite;

  InviteCallback(SmsInviteDispatcher invite, Intent intent, IDispatcherCallback callback)
  {
    this.invite = invite;
    this.intent = intent;
    this.callback = callback;
  }

  public final void onFinished(String json)
  {
    if ("true".equals(json)) {
      new InviteFriendBatchTask(this).execute(new Void[0]);
    } else {
      String errJson = PluginUtils.buildErrorJson("send message fail");
      callback.onFinished(errJson);
    }
  }
}
