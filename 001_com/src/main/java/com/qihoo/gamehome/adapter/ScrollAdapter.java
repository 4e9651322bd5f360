/*
 * Base for adapters that attach to a list view and receive its scroll state.
 */
package com.qihoo.gamehome.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class ScrollAdapter extends BaseAdapter
{
    public abstract void bindListView(AbsListView listView);

    public abstract void setScrollState(int state);
}
