/*
 * Base for a page hosted by TabbedActivity: a subclass supplies its view through createView and
 * receives pause, resume and destroy calls, while no-op scroll and item-click callbacks let it
 * register itself as a list listener.
 */
package com.qihoo.gamehome.appinfo.activity;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * 基本 tab 页面
 */
public abstract class TabPage implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public String title = "";

    boolean active = true;

    protected TabPage(final Context context) {
    }

    public abstract View createView();

    /**
     * TabbedActivity.onKeyDown calls this for every key, not only back; returning true consumes
     * that key.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void deactivate() {
        active = false;
    }

    /**
     * Subclasses that override this replace the activation too.
     */
    public void onResume() {
        active = true;
    }

    public void onDestroy() {
    }

    @Override
    public void onScroll(AbsListView absListView, int startIndex, int length, int maxLength) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int startIndex) {
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    }
}
