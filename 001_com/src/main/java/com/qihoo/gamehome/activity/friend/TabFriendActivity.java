/*
 * Tabbed activity with a friends tab and a find-people tab backed by FriendFragment, opening on
 * index 0. A back key press goes first to the current tab's fragment when that fragment implements
 * BaseFragmentHooks. Other keys use the base activity's handling.
 */
package com.qihoo.gamehome.activity.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsSubTabActivity;
import com.qihoo.gamehome.activity.TabItem;
import com.qihoo.gamehome.activity.friend.manager.FriendManagerActivity;
import com.qihoo.gamehome.tabs.BaseFragmentHooks;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;

public class TabFriendActivity extends AbsSubTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomTitleEnabled(false);
        // Title and immersive-window settings are applied before super.onCreate, so they already
        // hold when the base class initialises.
        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted to the view pager's queue rather than run inline, so it runs on the UI thread
        // after onPause returns.
        this.viewPager.post(new FragmentRefresher(this));
    }

    @Override
    protected int exitHighQuality() {
        return R.layout.sub_tab_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public ArrayList getTabInfos() {
        ArrayList items = new ArrayList();
        // List order gives the tab index, so getDefaultTabIndex returning 0 selects the friends
        // tab.
        items.add(new TabItem("friends_tab", R.string.friends, FriendManagerActivity.class));
        items.add(new TabItem("look_for_somebody_tab", R.string.look_for_somebody, FriendFragment.class));
        return items;
    }

    @Override
    public int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void saveTabPosition(int i) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // For the back key super.onKeyDown is never called: the result is true if the fragment
        // consumed the event and false otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key: the current tab's fragment may consume it
            if (this.tabAdapter != null) {
                // getCurrentTab is used as an index into the adapter's fragment list, so the two
                // must stay in the same order.
                Fragment fragment = (Fragment) this.tabAdapter.getFragments().get(this.tabHost.getCurrentTab());
                if (fragment != null && fragment instanceof BaseFragmentHooks) {
                    BaseFragmentHooks hooks = (BaseFragmentHooks) fragment;
                    if (hooks != null && hooks.onKeyEvent(keyCode, event)) {
                        return true;
                    }
                }
            }
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
