/*
 * Builds an RSA public key from raw key bytes and encrypts messages with it using PKCS#1 padding.
 * The constructor turns the input into an X.509-encoded buffer once, and each encrypt call then
 * creates a fresh Cipher initialised with that key.
 */
package com.qihoo.gamehome.utils;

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

public class RsaEncryptor {
    /**
     * Buffer for Header of the X.509 Format
     */
    private static final byte[] RSA_X509_HEADER = new byte[] {
            0x30, (byte) 0x81, (byte) 0x9f, // sequence
            0x30, 0x0d, // sequence
            0x06, 0x09, 0x2a, // object identifier
            (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01,
            0x05, 0x00, 0x03, (byte) 0x81, (byte) 0x8d, 0x00 };

    private RSAPublicKey publicKey;

    /**
     * @param mModulus 为通过标准的 ASN.1 的 DER (Distinguished Encode Rule，可辨识编码语法) 的公钥。
     */
    public RsaEncryptor(byte[] mModulus) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        byte[] resultKeyBuffer = null;
        // A 140-byte input gets the 22-byte header in front, reaching 162 bytes. A 162-byte input
        // is taken as already complete. Any other length throws RuntimeException before the key
        // factory runs.
        if (mModulus.length == 140) {
            resultKeyBuffer = new byte[162];
            int index = 0;
            // 添加头部信息
            for (; index < RSA_X509_HEADER.length; index++) {
                resultKeyBuffer[index] = RSA_X509_HEADER[index];
            }
            // 添加公钥
            for (int sindex = 0; index < resultKeyBuffer.length; index++, sindex++) {
                resultKeyBuffer[index] = mModulus[sindex];
            }
        } else if (mModulus.length == 162) {
            resultKeyBuffer = mModulus;
        } else {
            throw new RuntimeException("Invalid Buffer Length: "
                    + mModulus.length + " of Public Key");
        }

        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
                resultKeyBuffer);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // generatePublic throws InvalidKeySpecException if the bytes do not parse as a key.
        publicKey = (RSAPublicKey) factory.generatePublic(publicKeySpec);
    }

    public byte[] encrypt(byte[] msg) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher is made on each call, so encrypt holds no cipher state between calls;
        // doFinal rejects messages longer than one PKCS#1 block allows for this key.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        RSAPublicKey key = publicKey;
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] mEncryptBytes = cipher.doFinal(msg);
        return mEncryptBytes;
    }

}
