/*
 * Requests a toast by broadcasting an intent with broadcast_type 1 and the message as
 * broadcast_msg, leaving display to whatever receives that action; a null or empty message sends
 * nothing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class ToastBroadcaster
{
  public static WeakReference toastRef = null;

  public static void showToast(Context context, String message)
  {
    String logMessage = "Going to toast: " + message;
    Logger.log();
    if (!TextUtils.isEmpty(message))
    {
      Intent intent = new Intent("com.qihoo.gamecenter.sdk");
      intent.putExtra("broadcast_type", 1);
      intent.putExtra("broadcast_msg", message);
      context.sendBroadcast(intent);
    }
  }
}
