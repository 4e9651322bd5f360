/*
 * Encodes bytes as standard Base64 text with '=' padding, and when signurl is true inserts a CRLF
 * pair after each 76 output characters except at the very end. encodeToString wraps the char array
 * in a String, and the static block fills a reverse lookup table from the alphabet.
 */
package com.qihoo.gamehome.supports.crypto;

import java.util.Arrays;

public class Base64Encoder
{
  private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
    .toCharArray();
  private static final int[] decodeTable = new int[256];
  
  public static final char[] encode(byte[] data, boolean signurl)
  {
    int dataLen = data != null ? data.length : 0;
    if (dataLen == 0) {
      return new char[0];
    }
    int evenLen = dataLen / 3 * 3;
    // Four characters for each started 3-byte group, so 5 bytes give ((5-1)/3+1)<<2 = 8.
    int charCount = (dataLen - 1) / 3 + 1 << 2;
    // Two extra characters for each full 76-character line before the last one, so 152 characters
    // give (151/76)<<1 = 2.
    int len = charCount + (signurl ? (charCount - 1) / 76 << 1 : 0);
    char[] out = new char[len];
    int op = 0;
    int groups = 0;
    for (int ip = 0; ip < evenLen;)
    {
      int v = (data[(ip++)] & 0xFF) << 16 | (data[(ip++)] & 0xFF) << 8 | data[(ip++)] & 0xFF;
      out[(op++)] = alphabet[v >>> 18 & 0x3F];
      out[(op++)] = alphabet[v >>> 12 & 0x3F];
      out[(op++)] = alphabet[v >>> 6 & 0x3F];
      out[(op++)] = alphabet[v & 0x3F];
      // line break after every 76 output characters
      if (signurl && ++groups == 19 && op < len - 2)
      {
        out[(op++)] = '\r';
        out[(op++)] = '\n';
        groups = 0;
      }
    }
    int left = dataLen - evenLen;
    if (left > 0)
    {
      // The 1 or 2 leftover bytes are packed so that v>>12 yields their top 6 bits. One leftover
      // byte gives two characters plus '==', and two give three characters plus '='.
      int v = (data[evenLen] & 0xFF) << 10 | (left == 2 ? (data[dataLen - 1] & 0xFF) << 2 : 0);
      out[len - 4] = alphabet[v >> 12];
      out[len - 3] = alphabet[v >>> 6 & 0x3F];
      out[len - 2] = left == 2 ? alphabet[v & 0x3F] : '=';
      out[len - 1] = '=';
    }
    return out;
  }
  
  public static final String encodeToString(byte[] data, boolean signurl)
  {
    return new String(encode(data, signurl));
  }
  
  static
  {
    Arrays.fill(decodeTable, -1);
    int i = 0;
    for (int iS = alphabet.length; i < iS; i++) {
      decodeTable[alphabet[i]] = i;
    }
    decodeTable[61] = 0;
  }
}
