/*
 * Hashes a string's UTF-8 bytes and returns the digest as lowercase hex.
 */
package com.valtevio.rhsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VersionUtil {
    /**
     * 字符串的MD5（小写十六进制）
     */
    public static String getStringMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints negative bytes as unsigned: 0x0a
                // gives "0a" and -1 gives "ff", so the 16-byte digest always becomes 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm that Java platforms are required to provide.
            throw new IllegalStateException(e);
        }
    }
}
