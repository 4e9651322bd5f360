package com.qihoo.gamehome.supports.PTR.lib;

/**
 * Told when the user pulls a RefreshableListView far enough and lets go.
 */
public interface OnPullRefreshListener {

    void onRefresh();
}
