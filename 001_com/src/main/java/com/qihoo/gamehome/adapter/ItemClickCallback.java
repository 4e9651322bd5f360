/*
 * Callback for a click on a list row, given the clicked view and its StatusSource item.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.model.StatusSource;

public interface ItemClickCallback {
    public void onItemClick2(View view, StatusSource item);
}
