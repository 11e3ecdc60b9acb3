/*
 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
 */
package com.garrador.client.utils;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 32位小写MD5
     */
    public static String MD532(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending; %02x pads each byte
                // to two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
