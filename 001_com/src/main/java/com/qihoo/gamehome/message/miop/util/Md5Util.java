/*
 * Hashes a string's bytes in the default charset with MD5 and returns 32 lowercase hex characters,
 * or null on failure.
 */
package com.qihoo.gamehome.message.miop.util;

import java.security.MessageDigest;

public class Md5Util {

	 /** 
     * MD5加密 
     *  
     * @return 小写十六进制的MD5摘要，失败时为null
     */  
    public static String md5(String inStr) {

        // 生成一个MD5加密计算摘要  
        String key = null;
        try {  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            // 计算md5函数  
            md.update(inStr.getBytes());  
            StringBuffer buf = new StringBuffer("");
            byte[] b = md.digest();
            for (int offset = 0; offset < b.length; offset++) {  
                int i = b[offset];  
                // Maps each signed byte to 0..255 and zero-pads it to two digits, so -1 becomes ff
                // and 10 becomes 0a.
                if (i < 0)  
                    i += 256;  
                if (i < 16)  
                    buf.append("0");  
                buf.append(Integer.toHexString(i));  
            }
            key = buf.toString();
        } catch (Exception e) {
        }
        return key;
   }
}
