/*
 * Long-click handler that returns true for every long press and does nothing else, so the press is
 * consumed and not handled further.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

public final class RegisterLongClickListener implements View.OnLongClickListener {
    final RegisterMainLayout mainLayout;

    public RegisterLongClickListener(RegisterMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
