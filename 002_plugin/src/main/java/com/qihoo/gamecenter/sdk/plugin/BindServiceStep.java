/*
 * First step that fillSavedAccount tries: it applies only when the installed account service
 * version reaches a minimum, and it binds to that service. A successful bind marks the intent with
 * bind_target and leaves the login to AccountServiceConnection. A refused or failed bind clears
 * serviceConnection and returns false, so the loop falls through to ShowLoginStep.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.Intent;

final class BindServiceStep extends LoginStep
{
  final LoginController owner;

  private BindServiceStep(LoginController controller)
  {
    super(controller, (byte) 0);

    this.owner = controller;
  }

  BindServiceStep(LoginController controller, byte marker)
  {
    this(controller);
  }

  @Override
  public final boolean check()
  {
    String msg2 = "判断绑定手机助手账号服务版本--AppStoreServiceVer：" + this.owner.appStoreVersion;
    Logger.debug();
    // The minimum comes from preferences and falls back to 30 when the stored value is zero or
    // negative. For example, a stored 0 with version 25 gives false, while a stored 20 gives true.
    int lowestVersion = PreferenceStore.getIntPref(this.owner.activity, "appstore_service_min_ver");

    if (lowestVersion <= 0) {
      lowestVersion = 30;
    }
    return this.owner.appStoreVersion >= lowestVersion;
  }

  @Override
  public final boolean perform() {
    // The array is read as package name, class name and public key, in that order.
    String[] serviceInfo = ServiceConfig.getServiceInfo(1);

    LoginController controller = this.owner;
    String packageName = serviceInfo[0];
    String className = serviceInfo[1];
    String publicKey = serviceInfo[2];
    boolean success = false;

    // Set before binding so that onServiceConnected can measure how long the bind took.
    controller.bindStartTime = System.currentTimeMillis();
    controller.serviceConnection = new AccountServiceConnection(controller);
    Intent serviceIntent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
    serviceIntent.setComponent(new ComponentName(packageName, className));

    // bindService is attempted only when hasLegalPublicKey returns true for this package and key.
    if (PackageUtils.hasLegalPublicKey(controller.activity, serviceIntent, packageName, publicKey)) {
      Logger.debug();
      success = controller.activity.bindService(serviceIntent, controller.serviceConnection, 1);
      if (!success)
        Logger.debug();
    }
    else
    {
      Logger.debug();
    }

    if (success)
    {
      this.owner.intent.putExtra("bind_target", 1);
      Logger.debug();
    }
    else
    {
      controller.serviceConnection = null;
    }
    return success;
  }
}
