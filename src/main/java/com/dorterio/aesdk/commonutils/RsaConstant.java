/*
 * Shared RSA settings: algorithm name "RSA", a 2048-bit key length, a 117 chunk size, and the
 * 64-character Base64 alphabet. getAlphabet returns the shared array itself, not a copy.
 */
package com.dorterio.aesdk.commonutils;

public class RsaConstant {
    public static final String ALGORITHIM = "RSA";
    public static final int KEY_LENGHT_OEAP = 2048;
    public static final int KEY_CHUNK_SIZE_OEAP = 117;
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static char[] getAlphabet() {
        return ALPHABET;
    }
}
