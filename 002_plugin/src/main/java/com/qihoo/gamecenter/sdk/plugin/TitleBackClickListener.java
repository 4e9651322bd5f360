package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterTitleBar;

/**
 * The back button of the register title bar.
 */
public final class TitleBackClickListener implements View.OnClickListener {
    final RegisterTitleBar titleBar;

    public TitleBackClickListener(RegisterTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v) {
        OperationListener listener = RegisterTitleBar.getOperationListener(titleBar);
        // With no listener set, the click does nothing. Otherwise the listener gets
        // to_back_by_titlebar with a null argument, the same operation that RegisterMainLayout's
        // own back button and back key send.
        if (listener != null) {
            listener.operate("to_back_by_titlebar", null);
        }
    }
}
