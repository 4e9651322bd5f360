/*
 * Receives the account service binding that BindServiceStep starts. It wraps the binder as
 * serviceProxy, passes it to the login flow and switches the controller to state 2 with type 2,
 * which starts the login. It needs launch to have created loginFlow first.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class AccountServiceConnection
  implements ServiceConnection
{
  final LoginController owner;

  AccountServiceConnection(LoginController controller)
  {
    this.owner = controller;
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
  {
    // This is the time elapsed since BindServiceStep recorded bindStartTime just before calling
    // bindService.
    String usedTime = "Bind cost=" + (System.currentTimeMillis() - this.owner.bindStartTime);

    Logger.debug();
    this.owner.serviceProxy = AccountServiceStub.asInterface(iBinder);

    String msg1 = "calling uid: " + Binder.getCallingUid();
    Logger.debug();

    String msg = "calling pid: " + Binder.getCallingPid();
    Logger.debug();
    Logger.debug();

    this.owner.loginFlow.handler = this.owner.serviceProxy;

    this.owner.setViewState(2, 2);
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName)
  {
    // On disconnect, both the proxy and the bind_target extra set after a successful bind are
    // cleared.
    this.owner.serviceProxy = null;
    this.owner.intent.removeExtra("bind_target");
    Logger.debug();
  }
}
