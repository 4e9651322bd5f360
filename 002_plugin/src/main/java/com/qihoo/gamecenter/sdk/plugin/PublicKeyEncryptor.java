/*
 * Encrypts bytes with RSA using a fixed embedded public key. The RsaEncryptor is built lazily on
 * the first call and kept in a static field.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.util.Base64;

public final class PublicKeyEncryptor
{
  private static RsaEncryptor encryptor = null;

  public static byte[] encryptData(byte[] data)
  {
    if (encryptor == null)
    {
      // A failed construction is swallowed, leaving encryptor null so the next call tries again.
      try
      {
        encryptor = new RsaEncryptor(Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB".getBytes("UTF-8"), 0));
      }
      catch (Exception e)
      {
      }
    }
    // any failure, including a missing encryptor, yields null
    byte[] encrypted = null;
    try
    {
      encrypted = encryptor.encrypt(data);
    }
    catch (Exception e)
    {
    }
    return encrypted;
  }
}
