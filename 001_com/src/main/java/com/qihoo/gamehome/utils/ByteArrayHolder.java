/*
 * Abstract holder pairing a byte array with a separately tracked length.
 */
package com.qihoo.gamehome.utils;

abstract class ByteArrayHolder {

    public byte[] data;
    public int length;
}
