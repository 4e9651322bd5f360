/*
 * Handler for the floating coin window that reaches the window only through a SoftReference, so it
 * does not keep the window from being collected.
 */
package com.qihoo.gamehome.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

public class FloatingCoinHandler extends Handler {
    public static final int MSG_TYPE_SHOW_COIN_VIEW = 0x1001;

    private SoftReference windowRef;

    public FloatingCoinHandler(FloatingCoinWindow window) {
        windowRef = new SoftReference(window);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FloatingCoinWindow window = (FloatingCoinWindow) windowRef.get();

        // Once the reference has been cleared, the message is dropped without effect.
        if (window != null)
            window.dispatchMessage(msg);
    }
}
