/*
 * Holds an RSA public key loaded from raw bytes and encrypts data with it using PKCS#1 padding.
 * The constructor accepts either a complete 162-byte X.509 encoding or a 140-byte bare key, which
 * it first prefixes with a fixed header. Any failure during loading is rethrown unchanged, checked
 * exceptions included, so construction either yields a loaded key or throws.
 */
package com.qihoo.gamehome.message.miop.util;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    private RSAPublicKey publicKey;

    // X.509 header prepended to a bare 140-byte RSA public key
    private static final byte[] PUBLIC_KEY_HEADER = {
        0x30, (byte) 0x81, (byte) 0x9f, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01,
        0x05, 0x00, 0x03, (byte) 0x81, (byte) 0x8d, 0x00,
    };

    public RsaEncryptor(byte data[]) {
        try {
            int i1 = 0, i2 = 0;
            byte newData[];

            // The header plus the bare key total 162 bytes, and the copy loop continues at i1
            // where the header ended, taking bytes from data starting at index 0.
            if (data.length == 140) {
                newData = new byte[162];
                for (i1 = 0; i1 < PUBLIC_KEY_HEADER.length; i1++) {
                    newData[i1] = PUBLIC_KEY_HEADER[i1];
                }
                while (i1 < 162) {
                    newData[i1] = data[i2];
                    i1++;
                    i2++;
                }
                data = newData;
            } else if (data.length != 162) {
                throw new Exception("Invalid Buffer Length: " + data.length + " of Public Key");
            }

            KeyFactory kFact = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) kFact.generatePublic(new X509EncodedKeySpec(data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RSAPublicKey rsaKey = publicKey;
        // A new Cipher is created on every call, so no cipher state carries over between calls,
        // and each input may be at most the key size minus the PKCS#1 padding overhead.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        return cipher.doFinal(data);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
