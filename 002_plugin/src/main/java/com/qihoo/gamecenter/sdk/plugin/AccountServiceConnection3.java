/*
 * Receives the result of binding the account service. On connect it wraps the binder, installs it
 * on the launcher's FlowController and requests the account list through UserListCallback. On
 * disconnect it clears the launcher's interface and the bind_target extra. All state it touches
 * belongs to the owning AccountServiceLauncher.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class AccountServiceConnection3
  implements ServiceConnection
{
  final AccountServiceLauncher owner;

  AccountServiceConnection3(AccountServiceLauncher owner)
  {
    this.owner = owner;
  }

  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    long bindCost = System.currentTimeMillis() - this.owner.connectStart;
    Logger.debug();

    this.owner.accountInterface = AccountServiceStub.asInterface(service);
    int uid = Binder.getCallingUid();
    Logger.debug();
    int pid = Binder.getCallingPid();
    Logger.debug();
    Logger.debug();

    if (this.owner.accountInterface != null) {
      // UserListThread reads this handler field and reports a null account list when it is unset,
      // so it is assigned before executeAsync.
      this.owner.serviceHelper.handler = this.owner.accountInterface;
      this.owner.serviceHelper.executeAsync(new UserListCallback(this));
    } else {
      this.owner.callback.onFinished(null);
    }
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    this.owner.accountInterface = null;
    this.owner.intent.removeExtra("bind_target");
    Logger.debug();
  }
}
