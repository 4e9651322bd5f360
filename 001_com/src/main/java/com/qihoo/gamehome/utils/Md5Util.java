/*
 * Computes MD5 digests of a string's UTF-8 bytes and renders them as 32-character hex, in lower or
 * upper case. The three public methods differ mainly in what they return on failure.
 */
package com.qihoo.gamehome.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5辅助类
 */
public class Md5Util {

    private static String TAG = "Md5Util";

    public static String md5Hex(String strText)
    {
        // Any exception, including the one from a null input, is swallowed, and the result stays
        // empty.
        String md5Text = "";
        try {
            MessageDigest md = null ;

            md = MessageDigest.getInstance("MD5");
            md.update(strText.getBytes("UTF-8"));

            byte data[] = md.digest();
            StringBuffer sb = new StringBuffer("");

            for (int i = 0; i < data.length; i++) {
                // Bytes are signed, so negative values are shifted into 0..255, and values below
                // 16 get a leading zero; for example, -1 gives "ff" and 10 gives "0a".
                int b = data[i];
                if (b < 0) {
                    b += 256;
                }

                if (b < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(b));
            }

            md5Text = sb.toString();
        } catch (Exception e) {

        }

        return md5Text;
    }

    public static String md5Upper(String strText)
    {
        // If the algorithm or encoding is missing, the input itself is returned. A null input is
        // not caught, so its NullPointerException propagates.
        String s = strText;
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strText.getBytes("UTF-8"));
            byte md5Data[] = messageDigest.digest();
            s = toUpperHex(md5Data);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {

        }
        return s;
    }

    private static String toUpperHex(byte[] bs)
    {
        StringBuilder builder = new StringBuilder();

        for (int j = 0; j < bs.length; j++)
        {
            byte byte0 = bs[j];
            // The byte widens to int before the 0xf0 mask, which keeps the index in 0..15; for
            // example, byte 0xAB gives 'A' then 'B'.
            builder.append(HEX_UPPER[(byte0 & 0xf0) >> 4]);
            builder.append(HEX_UPPER[byte0 & 0xf]);
        }

        return builder.toString();

    }

    private static final char HEX_UPPER[] =
    {
            '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F'
    };

    private static final char HEX_LOWER[] =
    {
            '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'
    };

    private static String toLowerHex(byte[] bs)
    {
        // Each byte becomes exactly two characters, hence the doubled capacity.
        StringBuilder builder = new StringBuilder(bs.length * 2);

        for (int j = 0; j < bs.length; j++)
        {
            byte byte0 = bs[j];
            builder.append(HEX_LOWER[(byte0 & 0xf0) >>> 4]);
            builder.append(HEX_LOWER[byte0 & 0xf]);
        }

        return builder.toString();

    }

    /**
     * md5加密, 返回32位小写字符串
     */
    public static String md5Lower(String str)
    {
        // Every exception is caught, so a failure returns the input unchanged and a null input
        // returns null.
        String md5 = str;

        try
        {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(str.getBytes("UTF-8"));
            // 获取摘要的byte型式
            byte[] bytes = digester.digest();
            md5 = toLowerHex(bytes);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
        } catch (Exception e)
        {
        }

        return md5;
    }

}
