/*
 * One-method command, run by DialogClickListener when its dialog button is clicked.
 */
package com.qihoo.gamehome.utils;

interface Action {

    void execute();
}
