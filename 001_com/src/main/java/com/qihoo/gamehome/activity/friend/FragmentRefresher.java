/*
 * Runnable that goes through every fragment in the activity's tab adapter and calls onHidePage on
 * each one that is a BaseFragment. A null or empty map makes it do nothing, and other fragment
 * types are skipped.
 */
package com.qihoo.gamehome.activity.friend;

import android.support.v4.app.Fragment;

import com.qihoo.gamehome.tabs.BaseFragment;

import java.util.Iterator;
import java.util.Map;

class FragmentRefresher implements Runnable {
	final TabFriendActivity activity;

	FragmentRefresher(TabFriendActivity tabFriendActivity) {
		activity = tabFriendActivity;
	}

	@Override
	public void run() {
		Map map = activity.tabAdapter.getFragments();
		if (map != null && map.size() > 0) {
			Iterator it = map.values().iterator();
			while (it.hasNext()) {
				Fragment fragment = (Fragment) it.next();
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).onHidePage();
				}
			}
		}
	}
}
