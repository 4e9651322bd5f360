/*
 * Tells every page of the game market tab adapter that is a BaseFragment that it is hidden; pages
 * of other fragment types are skipped.
 */
package com.qihoo.gamehome.activity;

import android.support.v4.app.Fragment;

import com.qihoo.gamehome.tabs.BaseFragment;

import java.util.Map;

class GameMarketRefreshRunnable implements Runnable {

    final GameMarketActivity activity;

    GameMarketRefreshRunnable(GameMarketActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Map<Integer, Fragment> pages = activity.tabAdapter.getFragments();
        // A null or empty page map does nothing.
        if (pages != null && pages.size() > 0) {
            for (Fragment page : pages.values()) {
                if (page instanceof BaseFragment) {
                    ((BaseFragment)page).onHidePage();
                }
            }
        }
    }
    
}
