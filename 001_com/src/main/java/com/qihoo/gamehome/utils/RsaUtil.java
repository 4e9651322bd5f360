/*
 * Runs data through a lazily built RsaEncryptor whose key comes from the embedded Base64 string,
 * decoded with flags 0.
 */
package com.qihoo.gamehome.utils;

public class RsaUtil {
    private static RsaEncryptor cipher = null;

    public static byte[] decrypt(byte[] data) {
        // If key setup throws, cipher stays null and the next call retries. Meanwhile the encrypt
        // step fails, and any such error returns null.
        if (cipher == null) {
            try {
                String encodedKey = new String(
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB");
                byte[] exponent = Base64.decode(encodedKey.getBytes("UTF-8"), 0);
                cipher = new RsaEncryptor(exponent);
            } catch (Exception e) {
            }
        }

        byte[] encryptText = null;
        try {
            encryptText = cipher.encrypt(data);
        } catch (Exception e) {
        }

        return encryptText;
    }
}
