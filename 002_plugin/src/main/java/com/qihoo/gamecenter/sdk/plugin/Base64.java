/*
 * Base64 front end. encode sizes the output buffer from the input length and the flags and lets
 * Base64Encoder fill it. decode allocates the largest possible output and trims it to what
 * Base64Decoder wrote.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.UnsupportedEncodingException;

public class Base64
{
  private Base64() {}

  public static String encodeToString(byte[] input)
  {
    try
    {
      // Every Java platform must support US-ASCII, so the AssertionError branch is not reached in
      // practice.
      return new String(encode(input, 23), "US-ASCII");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  public static byte[] decode(String str, int flags) {
    return decode(str.getBytes(), flags);
  }

  public static byte[] decode(byte[] input, int flags) {
    int len = input.length;
    // len*3/4 bounds the decoded size; for example, 8 input bytes give a 6-byte buffer. When the
    // decoder's op ends below that, a trimmed copy is returned.
    Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
    if (!decoder.process(input, len))
      throw new IllegalArgumentException("bad base-64");
    if (decoder.op == decoder.output.length) {
      return decoder.output;
    }
    byte[] temp = new byte[decoder.op];
    System.arraycopy(decoder.output, 0, temp, 0, decoder.op);
    return temp;
  }

  public static byte[] encode(byte[] input, int flags) {
    int len = input.length;
    Base64Encoder encoder = new Base64Encoder(flags);

    // Each full 3-byte group takes 4 chars. For example, len 10 gives 12, then +4 with padding
    // (16) or +2 without (14).
    int output_len = len / 3 * 4;
    if (encoder.doPadding) {
      if (len % 3 > 0) {
        output_len += 4;
      }
    } else {
      switch (len % 3) {
      case 0:
        break;
      case 1:
        output_len += 2;
        break;
      case 2:
        output_len += 3;
      }
    }
    // one line break (one or two bytes) per started block of 57 input bytes
    if ((encoder.doNewline) && (len > 0)) {
      output_len += (encoder.doCr ? 2 : 1) * ((len - 1) / 57 + 1);
    }

    encoder.output = new byte[output_len];
    encoder.process(input, len);
    assert (encoder.op == output_len);
    return encoder.output;
  }
}
