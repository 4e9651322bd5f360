/*
 * Supplies the item count, per-position span, view type, enabled flag and views for a list-like
 * container.
 */
package com.qihoo.gamehome.ui;

import android.view.View;
import android.view.ViewGroup;

public interface ListItemSource {

	public int getCount();

	public int getSpan(int position);

	public View getView(int position, View convertView, ViewGroup parent);

	public int getViewType(int position);

	boolean isEnabled(int position);
}
