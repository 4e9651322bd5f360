package com.qihoo.gamehome.tabs;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Adds show, hide and key callbacks on top of the Fragment lifecycle.
 */
public abstract class BaseFragmentHooks extends Fragment {

    /**
     * Called when the page is shown and its data should be loaded.
     */
    public abstract void onShow();

    /**
     * Called when the page is hidden.
     */
    public abstract void onHide();

    /**
     * Key event handle
     */
    public abstract boolean onKeyEvent(int keyCode, KeyEvent event);

}
