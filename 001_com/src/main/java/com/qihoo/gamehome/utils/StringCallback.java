/*
 * Receives the target string passed by ConfirmClickListener from DialogUtils' alert.
 */
package com.qihoo.gamehome.utils;

public interface StringCallback {
    
    void onSelected(String target);
}
