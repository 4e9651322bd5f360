/*
 * Encrypts bytes with a built-in RSA public key, building the RsaEncryptor lazily on the first
 * call and reusing it afterward; any encryption failure returns null.
 */
package com.qihoo.gamehome.message.miop.util;

import com.qihoo.gamehome.utils.Base64;

public class RsaUtil {

    private static RsaEncryptor coder = null ;

    public static byte[] encrypt(byte[] buf) {
        // If decoding or key loading throws an Exception, coder stays null, this call returns
        // null, and the next call tries again.
        if (coder == null) {
            try {
                byte[] key = Base64.decode(
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC79aaj3GEdtzUM1hsa9gtV6wbd\r" +
                        "iZr0BApUzNpDyWgycMDcY9Gf48Kl4MRG2qi/oWrcxmHM4p9KXyHqMEzXjdJVYX3b\r" +
                        "v6hVX2r8CakHTHaS3AAXPEdaLfDundI8Ru/YiJ7MI0CfWCmsYCAJvno6110qWqnk\r" +
                        "JYRcVaA4oEhzPqz0cwIDAQAB", 0) ;
                coder = new RsaEncryptor(key) ;
            } catch (Exception e) {
            }
        }
        byte[] result = null;
        try {
            result = coder.encrypt(buf);
        } catch (Exception e) {
        }
        return result;
    }
}
