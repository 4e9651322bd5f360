/*
 * Computes an HMAC-SHA1 of value keyed by key, converting both with the platform default charset,
 * and returns it Base64-encoded without line breaks. Any failure, including a null argument,
 * surfaces as a SignatureException carrying the cause's message.
 */
package com.qihoo.gamehome.supports.crypto;

import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner
{
  public static String hmacSha1(String value, String key)
    throws SignatureException
  {
    try
    {
      byte[] keyBytes = key.getBytes();
      SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(signingKey);
      byte[] rawHmac = mac.doFinal(value.getBytes());
      return Base64Encoder.encodeToString(rawHmac, false);
    }
    catch (Exception e)
    {
      throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
    }
  }
}
