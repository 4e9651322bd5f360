/*
 * Entry point of the login flow. dispatch stores the request intent and callback, creates a
 * Handler and a FlowController, triggers a version check, then tries to bind the account service.
 * The fields are shared state that AccountServiceConnection3, UserListCallback,
 * LoginResultCallback and LoginRunnable read and write through their owner chains, so each
 * dispatch replaces the previous request's intent, callback and helper.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 绑定并使用服务
 */
public final class AccountServiceLauncher
  implements IntentDispatcher
{
  Activity activity;
  AccountService accountInterface;
  int appVersion;
  IDispatcherCallback callback;
  FlowController serviceHelper;
  ServiceConnection connection;
  Intent intent;
  long connectStart;
  Handler handler;
  String loginName;
  SdkSettings accountInfo;
  LoginNotifier userCallback;

  public AccountServiceLauncher(Context context)
  {
    this.activity = ((Activity)context);
  }

  /**
   * appVersion is read first because AppStoreBindStrategy.isAvailable compares against it. The
   * loop stops at the first successful bind and reports a null result for each strategy that is
   * unavailable or fails; the list holds one strategy.
   */
  private void tryBindStrategies() {
    this.appVersion = PackageUtils.getAccountServiceVersionCode(this.activity);
    List strategies = new LinkedList();
    BindStrategy usingStoreStrategy = new AppStoreBindStrategy(this, (byte) 0);
    strategies.add(usingStoreStrategy);
    Iterator iterator = strategies.iterator();
    while (iterator.hasNext()) {
      BindStrategy strategy = (BindStrategy)iterator.next();
      boolean ok = false;
      if (strategy.isAvailable()) {
        ok = strategy.tryBind();
      }
      if (ok) {
        break;
      }
      callback.onFinished(null);
    }
  }

  public final void dispatch(Context context, Intent intent, IDispatcherCallback callback) {
    Logger.debug();

    if (intent == null) {
      return;
    }
    this.intent = intent;
    this.callback = callback;
    // new Handler() binds to the calling thread's Looper, and LoginRunnable is later posted to it.
    this.handler = new Handler();
    this.serviceHelper = new FlowController(this.activity, this.intent);

    Logger.debug();
    VersionChecker.getInstance(this.activity).checkUpdate();

    Logger.debug();
    tryBindStrategies();
  }
}
