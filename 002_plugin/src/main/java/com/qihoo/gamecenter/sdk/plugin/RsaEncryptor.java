/*
 * Wraps an RSA public key given as encoded bytes and encrypts data with PKCS#1 padding. The
 * constructor normalises the key to a 162-byte X.509 encoding before decoding it through
 * KeyFactory.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaEncryptor
{
  // X.509 SubjectPublicKeyInfo prefix for a 1024-bit RSA key
  private static final byte[] keyHeader = { 48, -127, -97, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, -127, -115, 0 };
  private RSAPublicKey publicKey;

  public RsaEncryptor(byte[] keyBytes)
    throws NoSuchAlgorithmException, InvalidKeySpecException
  {
    // a bare 140-byte key gets the header prepended to form the 162-byte encoding
    if (keyBytes.length == 140)
    {
      // keyHeader holds 22 bytes, so 22 plus 140 fills exactly 162.
      byte[] fullKey = new byte[162];
      int i;
      for (i = 0; i < keyHeader.length; i++)
        fullKey[i] = keyHeader[i];
      // i continues from keyHeader.length, so the key bytes land at offsets 22 through 161 while j
      // walks 0 through 139.
      for (int j = 0; i < 162; i++, j++)
        fullKey[i] = keyBytes[j];
      keyBytes = fullKey;
    }
    else if (keyBytes.length != 162)
    {
      // Any length other than 140 or 162 is rejected with an unchecked exception before KeyFactory
      // is reached.
      throw new RuntimeException("Invalid Buffer Length: " + keyBytes.length + " of Public Key");
    }
    this.publicKey = ((RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes)));
  }

  public final byte[] encrypt(byte[] data)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    RSAPublicKey key = this.publicKey;
    // A new Cipher is created on each call; mode 1 is Cipher.ENCRYPT_MODE.
    Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
    cipher.init(1, key);
    return cipher.doFinal(data);
  }
}
