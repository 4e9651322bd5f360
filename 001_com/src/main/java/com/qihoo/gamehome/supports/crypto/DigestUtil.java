/*
 * Hashes data with the named MessageDigest algorithm and returns lowercase hex, two characters per
 * byte, or an empty string if the algorithm is unknown or any other exception occurs.
 */
package com.qihoo.gamehome.supports.crypto;

import java.security.MessageDigest;

public class DigestUtil
{
  public static String digestHex(byte[] data, String algorithm)
  {
    String ret = "";
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      byte[] t = messageDigest.digest(data);
      StringBuffer s = new StringBuffer(t.length * 2);
      for (int i = 0; i < t.length; i++)
      {
        s.append(Character.forDigit((t[i] & 0xF0) >> 4, 16));
        s.append(Character.forDigit(t[i] & 0xF, 16));
      }
      ret = s.toString();
    }
    catch (Exception e) {}
    return ret;
  }
}
