/*
 * Lifecycle control for the quick-register screen. onCreateControl creates the RegisterMainLayout
 * and then tries to bind the account service that ServiceConfig names for the bind_target extra.
 * If the bind starts, AccountServiceConnection2 attaches the layout later; otherwise it is
 * attached at once. The bound flag records a successful bindService so that onDestroyControl
 * unbinds only once.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

final class RegisterActivityControl extends BaseActivityControl {
    final RegisterLauncher owner;
    private boolean bound;

    public RegisterActivityControl(RegisterLauncher owner, ActivityControlInterface activityControl) {
        super(activityControl);
        this.owner = owner;
    }

    public final void onBackPressedControl() {
        if (owner.mainLayout.handleBackPressed()) {
            return;
        }
        super.onBackPressedControl();
    }

    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        owner.mainLayout = new RegisterMainLayout(owner.activity, owner.intent);
        // A missing bind_target gives -1. A null info array skips binding and attaches the layout
        // directly.
        String[] bindInfo = ServiceConfig.getServiceInfo(owner.intent.getIntExtra("bind_target", -1));
        if (bindInfo != null) {
            String pack = bindInfo[0];
            String cls = bindInfo[1];
            String pkey = bindInfo[2];

            owner.bindStartTime = System.currentTimeMillis();
            owner.connection = new AccountServiceConnection2(owner);
            Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
            intent.setComponent(new ComponentName(pack, cls));
            boolean bind = false;
            // Binding is tried only when the target package passes PackageUtils.hasLegalPublicKey
            // against the configured key. A failed check falls through to an immediate attach.
            if (PackageUtils.hasLegalPublicKey(owner.activity, intent, pack, pkey)) {
                Logger.debug();
                bind = owner.activity.bindService(intent, owner.connection, 1); // BIND_AUTO_CREATE
                bound = bind;
                if (!bind)
                    Logger.debug();
            } else {
                Logger.debug();
            }
            // Returns so the layout is not attached twice, since the connection callback attaches
            // it.
            if (bind) return;
        }
        owner.attachLayout();
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        // Unbinds whenever the bind succeeded.
        if (bound && (owner.connection != null)) {
            bound = false;
            owner.activity.unbindService(owner.connection);
        }
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
    }
}
