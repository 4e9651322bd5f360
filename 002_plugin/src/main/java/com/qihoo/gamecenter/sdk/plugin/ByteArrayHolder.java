/*
 * Abstract holder pairing a byte array with a separate int length.
 */
package com.qihoo.gamecenter.sdk.plugin;

abstract class ByteArrayHolder
{
  public byte[] data;
  public int length;
}
