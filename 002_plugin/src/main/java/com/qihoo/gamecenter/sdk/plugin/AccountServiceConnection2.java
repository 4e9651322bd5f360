/*
 * Receives the account service binder that RegisterActivityControl bound, wraps it with
 * AccountServiceStub.asInterface and stores it on the owning RegisterLauncher and its main layout.
 * On disconnect both references are set to null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class AccountServiceConnection2 implements ServiceConnection {
    final RegisterLauncher owner;

    AccountServiceConnection2(RegisterLauncher owner) {
        this.owner = owner;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        String costMessage = "Bind cost=" + (System.currentTimeMillis() - owner.bindStartTime);
        Logger.debug();
        owner.accountService = AccountServiceStub.asInterface(binder);
        owner.mainLayout.setAccountService(owner.accountService);
        String uidMessage = "calling uid: " + Binder.getCallingUid();
        Logger.debug();
        String pidMessage = "calling pid: " + Binder.getCallingPid();
        Logger.debug();
        Logger.debug();
        // The register layout is attached only here when a bind started, because onCreateControl
        // returns early after a successful bindService.
        owner.attachLayout();
    }

    public final void onServiceDisconnected(ComponentName name) {
        owner.accountService = null;
        owner.mainLayout.setAccountService(null);
        Logger.debug();
    }
}
