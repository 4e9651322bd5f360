/*
 * Validates an SMS invite request and hands the sending to ContainerActivity, registering an
 * InviteCallback under the callback id passed in the extras. That callback runs
 * InviteFriendBatchTask, which uses this dispatcher's context and signKey fields.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 发起短信邀请的处理类
 */
public final class SmsInviteDispatcher implements IntentDispatcher {
	  Context context;
	  String signKey;

	  public SmsInviteDispatcher(Context context) {
	    this.context = context;
	  }

	  public final void dispatch(Context context, Intent intent, IDispatcherCallback callback)
	  {
	    Logger.debug();

	    String insdkVersion = intent.getStringExtra("insdk_version");
	    // broadcastIfOffline returning false is treated as no network and ends the request with a
	    // "network invalid" error before any parameter is checked.
	    if (!PluginUtils.broadcastIfOffline(context, 
	      StringTable.getString(StringIds.network_not_connected)))
	    {
	      String errJson = PluginUtils.buildErrorJson("network invalid");
	      callback.onFinished(errJson);
	      return;
	    }

	    String phones = intent.getStringExtra("phones");
	    String sms = intent.getStringExtra("sms");
	    // phones and sms must both be non-null and non-empty; otherwise the caller gets "params
	    // invalid".
	    if ((phones == null) || ("".equals(phones)) || (sms == null) || ("".equals(sms)))
	    {
	      String errJson = PluginUtils.buildErrorJson("params invalid");
	      callback.onFinished(errJson);
	      return;
	    }

	    IDispatcherCallback sendSmsCallback = new InviteCallback(this, intent, callback);
	    Intent slaveIntent = new Intent();
	    slaveIntent.setClassName(context.getPackageName(), "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
	    slaveIntent.putExtra("insdk_version", insdkVersion);
	    slaveIntent.putExtra("phones", intent.getStringExtra("phones"));
	    slaveIntent.putExtra("sms", intent.getStringExtra("sms"));
	    slaveIntent.putExtra("function_code", 24);

	    slaveIntent.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", false));

	    // The id from addCallback travels in the extras in place of the callback object.
	    slaveIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(sendSmsCallback));
	    context.startActivity(slaveIntent);
	  }
}
