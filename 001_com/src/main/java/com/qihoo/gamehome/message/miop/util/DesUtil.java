package com.qihoo.gamehome.message.miop.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES utils
 */
public class DesUtil {

	/**
	 * Encrypts data with key using DES algorithm
	 * 
	 * @param enc
	 *            Data to be encrypted
	 * @param key
	 *            Encryption key, also used as the IV
	 * @return byte[] Result which being encrypted, or null on failure
	 */
	public static byte[] encrypt(byte[] enc, byte[] key) {
		byte[] result = null;
		try {
			 if (enc != null && enc.length > 0) {
				  IvParameterSpec iv = new IvParameterSpec(key);
				  SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
				  Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				  cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
				  result = cipher.doFinal(enc);
			 }
		} catch (Exception ex) {
		}
		return result;
	}
}
