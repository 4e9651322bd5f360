/*
 * Callback for deleting the list item at a given row position.
 */
package com.qihoo.gamehome.search;

public interface ItemDeleteListener {

    public void onItemDelete(int i);
}
