/*
 * Abstract AdapterView item-click listener base that adds no members of its own.
 */
package com.qihoo.gamehome.ui;

import android.widget.AdapterView;

public abstract class BaseItemClickListener implements AdapterView.OnItemClickListener {
}
