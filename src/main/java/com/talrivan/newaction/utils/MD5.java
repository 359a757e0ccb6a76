/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex. If the algorithm
 * or the charset is unavailable, it returns an empty string.
 */
package com.talrivan.newaction.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，返回 32 位小写十六进制字符串
 */
public class MD5 {

    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns a negative byte such as -1 into 255 before formatting.
                int i = b & 0xff;
                // toHexString drops leading zeros, so 0x0a would give "a". Padding makes it "0a"
                // and keeps two characters per byte.
                if (i < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
