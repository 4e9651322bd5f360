/*
 * Bind strategy for the account service described by ServiceConfig entry 1. isAvailable gates it
 * on the installed service version, and tryBind checks the target's public key before binding. On
 * success it marks the launcher's intent with bind_target so later steps know a connection is
 * held.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.Intent;

final class AppStoreBindStrategy extends BindStrategy
{
  final AccountServiceLauncher owner4;

  private AppStoreBindStrategy(AccountServiceLauncher launcher)
  {
    super(launcher, (byte) 0);
    this.owner4 = launcher;
  }

  AppStoreBindStrategy(AccountServiceLauncher launcher, byte unused)
  {
    this(launcher);
  }

  /**
   * The minimum comes from the appstore_service_min_ver preference and falls back to 30 when that
   * is zero or negative. For example, appVersion 29 with no stored value returns false.
   */
  public final boolean isAvailable()
  {
    int minServiceVersion = PreferenceStore.getIntPref(this.owner4.activity, "appstore_service_min_ver");
    minServiceVersion = minServiceVersion <= 0 ? 30 : minServiceVersion;

    boolean returnValue = this.owner4.appVersion >= minServiceVersion;
    return returnValue;
  }

  public final boolean tryBind() {
    boolean bindResult = false;
    // Entries are read by position from ServiceConfig.getServiceInfo(1).
    String[] target = ServiceConfig.getServiceInfo(1);
    String serviceName = target[0];
    String packageName = target[1];
    String publicKey = target[2];


    // Set before binding so onServiceConnected can measure bind time. The connection is kept on
    // the launcher so LoginResultCallback can unbind it later.
    this.owner4.connectStart = System.currentTimeMillis();
    this.owner4.connection = new AccountServiceConnection3(this.owner4);
    Intent bindIntent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
    bindIntent.setComponent(new ComponentName(serviceName, packageName));
    // The bind is attempted only when the public key check passes; a failed check or a failed
    // bindService leaves bindResult false.
    if (PackageUtils.hasLegalPublicKey(this.owner4.activity, bindIntent, serviceName, publicKey)) {
      Logger.debug();
      boolean isBindOk = this.owner4.activity.bindService(bindIntent, this.owner4.connection, 1);
      bindResult = isBindOk;

      if (!isBindOk)
        Logger.debug();
    }
    else {
      Logger.debug();
    }

    if (bindResult) {
      this.owner4.intent.putExtra("bind_target", 1);
      Logger.debug();
      return true;
    }
    return false;
  }
}
